/*
 * MyBatis-Flex mapper that inherits generic CRUD and query methods for User records.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.User;
import com.mybatisflex.core.BaseMapper;

public interface UserMapper extends BaseMapper<User> {
}
