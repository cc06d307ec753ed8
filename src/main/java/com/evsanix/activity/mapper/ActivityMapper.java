/*
 * MyBatis-Flex mapper that inherits generic CRUD and query methods for Activity records.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.Activity;
import com.mybatisflex.core.BaseMapper;

public interface ActivityMapper extends BaseMapper<Activity> {
}
