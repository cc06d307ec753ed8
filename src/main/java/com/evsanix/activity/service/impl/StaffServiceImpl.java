package com.evsanix.activity.service.impl;

import com.evsanix.activity.mapper.StaffMapper;
import com.evsanix.activity.model.Staff;
import com.evsanix.activity.service.StaffService;
import com.mybatisflex.spring.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 员工信息服务类
 */
@Service
public class StaffServiceImpl extends ServiceImpl<StaffMapper, Staff> implements StaffService {

}
