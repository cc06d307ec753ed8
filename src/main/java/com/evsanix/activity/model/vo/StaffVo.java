package com.evsanix.activity.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 员工登录、新增参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StaffVo {

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;
}
