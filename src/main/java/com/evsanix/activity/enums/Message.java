/*
 * User-facing Chinese message texts held as string constants, mostly success and failure pairs for
 * operations, plus login, validation, permission, token-expiry and device-state texts.
 */
package com.evsanix.activity.enums;

/**
 * Interface fields are implicitly public static final, so callers can read these constants
 * directly, or through static imports, without creating an instance.
 */
public interface Message {
    String SUCCESS = "操作成功";
    String FAILED = "操作失败";
    String ADD_SUCCESS = "添加成功";
    String ADD_FAILED = "添加失败";
    String UPDATE_SUCCESS = "修改成功";
    String UPDATE_FAILED = "修改失败";
    String DEL_SUCCESS = "删除成功";
    String DEL_FAILED = "删除失败";
    String LOGOUT = "登陆失效";
    String LOGIN = "登陆成功";
    String PASSWORD_WRONG = "密码错误";
    String USERNAME_WRONG = "用户名错误";
    String NAME_WRONG = "命名错误";
    String ID_WRONG = "ID错误";
    String PHONE_WRONG = "手机号错误";
    String CODE_WRONG = "后台错误";
    String TYPE_WRONG = "类型错误";
    String UN_AUTHENTICATE = "认证失败";
    String NO_PERMISSION = "没有权限";
    String REQUEST_TIMEOUT = "Token过期，请重新登录";
    String REPEAT_PERM = "该用户已添加该角色，无需重复添加";
    String REPEAT_PHONE = "该手机号已注册";
    String ONLINE = "设备在线";
    String OFFLINE = "设备离线";
    String INTERNAL_ERR = "内部服务错误";
}
