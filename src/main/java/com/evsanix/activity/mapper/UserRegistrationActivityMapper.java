/*
 * MyBatis-Flex mapper for UserRegistrationActivity rows, with all methods inherited from
 * BaseMapper.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.UserRegistrationActivity;
import com.mybatisflex.core.BaseMapper;

public interface UserRegistrationActivityMapper extends BaseMapper<UserRegistrationActivity> {
}
