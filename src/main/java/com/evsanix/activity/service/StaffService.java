package com.evsanix.activity.service;

import com.evsanix.activity.model.Staff;
import com.mybatisflex.core.service.IService;

/**
 * 员工信息服务类
 */

public interface StaffService extends IService<Staff> {

}
