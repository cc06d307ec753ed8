/*
 * Carries the profile a mini-program user submits. Bean validation rejects blank strings or null
 * numbers with the messages given here, and the fill test expects such a message as msg.
 */
package com.evsanix.activity.model.vo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户填写的个人信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserVo {

    @NotBlank(message = "微信openId不能为空")
    private String wxOpenId;

    @NotBlank(message = "姓名不能为空")
    private String name;

    @NotBlank(message = "手机号不能为空")
    private String phone;

    @NotNull(message = "性别不能为空")
    private Integer gender;

    @NotBlank(message = "住址不能为空")
    private String address;

    @NotNull(message = "年龄不能为空")
    private Integer age;

    @NotNull(message = "是否有慢性病史不能为空")
    private Integer chronicDiseasesHistory;

    /**
     * This field and heath have no constraint, so either may be omitted or null.
     */
    private String chronicDisease;

    private String heath;
}
