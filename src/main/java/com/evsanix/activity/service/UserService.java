/*
 * Declares user operations over the MyBatis-Flex generic IService for User: creating users,
 * registering for and cancelling activities, per-activity info lookup, and exporting user data.
 */
package com.evsanix.activity.service;

import com.evsanix.activity.model.User;
import com.evsanix.activity.model.dto.ActivityInfo;
import com.evsanix.activity.model.vo.RegistrationVo;
import com.evsanix.activity.model.vo.UserVo;
import com.mybatisflex.core.service.IService;

import jakarta.servlet.http.HttpServletResponse;

/**
 * 用户相关
 */
public interface UserService extends IService<User> {

    /**
     * 新增用户
     */
    void saveUser(UserVo userVo);

    void registration(RegistrationVo registrationVo);

    ActivityInfo activityInfo(Long activityId);

    void cancel(RegistrationVo registrationVo);

    /**
     * The export goes to the given HTTP response, and any Exception may propagate to the caller.
     */
    void exportUserData(HttpServletResponse response) throws Exception;
}
