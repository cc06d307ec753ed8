package com.evsanix.activity.enums;

public interface Code {
    int COMMAND_SUCCESS = 0;
    // 成功
    int SUCCESS = 200;
    // 失败
    int FAILED = 500;
    // 登出成功
    int LOGOUT = 101;
    // 登录失效
    int LOGIN_LAPSE = 102;
    // 登录失败
    int UN_AUTHENTICATE = 401;
    // 没有权限
    int NO_PERMISSION = 406;
    // 请求超时
    int REQUEST_TIMEOUT = 408;
}
