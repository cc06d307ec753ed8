/*
 * Wraps API replies in a code, a message and an optional payload, which tests read as $.code,
 * $.msg and $.data. The static factories fill in the success code and default message, or the
 * failure code with the caller's message.
 */
package com.evsanix.activity.model;

import com.evsanix.activity.enums.Code;
import com.evsanix.activity.enums.Message;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一返回结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class JsonResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态码
     */
    private Integer code;

    /**
     * 提示信息
     */
    private String msg;

    /**
     * 数据
     */
    private T data;

    public static <T> JsonResult<T> success() {
        return new JsonResult<>(Code.SUCCESS, Message.SUCCESS, null);
    }

    public static <T> JsonResult<T> success(T data) {
        return new JsonResult<>(Code.SUCCESS, Message.SUCCESS, data);
    }

    /**
     * Lets a success reply carry a custom message in place of the default one.
     */
    public static <T> JsonResult<T> success(String msg, T data) {
        return new JsonResult<>(Code.SUCCESS, msg, data);
    }

    /**
     * Data is always null here, so a failure reply carries only its code and message.
     */
    public static <T> JsonResult<T> failed(String msg) {
        return new JsonResult<>(Code.FAILED, msg, null);
    }
}
