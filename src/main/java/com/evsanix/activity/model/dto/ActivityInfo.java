/*
 * Serializable flat view of one activity: its identity, descriptive text, registration and event
 * time windows, capacity limits, status and type codes, and a possibleRegister flag. Lombok's
 * @Builder lets callers set any subset of fields by name, and @Data adds accessors, equals,
 * hashCode and toString. Every field is a wrapper or object type, so any field left unset stays
 * null.
 */
package com.evsanix.activity.model.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 活动详情
 */

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ActivityInfo implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    // 活动 ID
    private Long activityId;

    // 活动名称
    private String activityName;

    // 活动封面图URL
    private String activityCover;

    // 活动主办单位
    private String activitySponsor;

    // 活动描述
    private String activityDescription;

    // 活动地点
    private String activityLocation;

    // 报名开始时间
    private LocalDateTime registrationStartTime;

    // 报名结束时间
    private LocalDateTime registrationEndTime;

    // 活动开始时间
    private LocalDateTime startTime;

    // 活动结束时间
    private LocalDateTime endTime;

    // 最大人数
    private Integer maxNum;

    // 限制人数
    private Integer limitPeople;

    // 活动状态
    private Integer status;

    // 限制报名
    private Integer limitRegister;

    // 活动类型
    private Integer activityType;

    // 是否可报名
    private Boolean possibleRegister;
}
