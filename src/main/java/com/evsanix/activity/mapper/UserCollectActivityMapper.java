/*
 * MyBatis-Flex mapper for UserCollectActivity rows, with all methods inherited from BaseMapper.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.UserCollectActivity;
import com.mybatisflex.core.BaseMapper;

public interface UserCollectActivityMapper extends BaseMapper<UserCollectActivity> {
}
