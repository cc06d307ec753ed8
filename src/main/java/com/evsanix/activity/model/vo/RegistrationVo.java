/*
 * Pairs a WeChat openId with an activity id for registration.
 */
package com.evsanix.activity.model.vo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegistrationVo {

    /**
     * Rejects null, empty or whitespace-only values.
     */
    @NotBlank(message = "微信openId不能为空")
    private String wxOpenId;
    /**
     * Applies to activityId below, despite the blank line.
     */
    @NotNull(message = "活动Id不能为空")

    private Long activityId;
}
