/*
 * MyBatis-Flex mapper inheriting BaseMapper's generic CRUD and query methods for ActivityUser.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.ActivityUser;
import com.mybatisflex.core.BaseMapper;

public interface ActivityUserMapper extends BaseMapper<ActivityUser> {
}
