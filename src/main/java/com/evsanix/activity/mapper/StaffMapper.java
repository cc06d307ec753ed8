/*
 * MyBatis-Flex mapper that inherits generic CRUD and query methods for Staff records.
 */
package com.evsanix.activity.mapper;

import com.evsanix.activity.model.Staff;
import com.mybatisflex.core.BaseMapper;

public interface StaffMapper extends BaseMapper<Staff> {
}
