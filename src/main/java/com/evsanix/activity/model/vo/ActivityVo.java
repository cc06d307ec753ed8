/*
 * Carries one activity's details, with the cover held as an uploaded Spring MultipartFile rather
 * than a stored path or URL. Lombok generates the accessors, equals, hashCode, toString, a builder
 * and both constructors. No field here is checked: the four times are not ordered against each
 * other, and limits may be null.
 */
package com.evsanix.activity.model.vo;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.multipart.MultipartFile;

/**
 * 活动信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Slf4j
public class ActivityVo implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 活动Id
     */
    private Long activityId;
    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 活动封面
     */
    private MultipartFile activityCover;
    /**
     * 活动主办方
     */
    private String activitySponsor;
    /**
     * 活动描述
     */
    private String activityDescription;
    /**
     * 活动地点
     */
    private String activityLocation;
    /**
     * 活动报名开始时间
     */
    private LocalDateTime registrationStartTime;
    /**
     * 活动报名结束时间
     */
    private LocalDateTime registrationEndTime;
    /**
     * 活动开始时间
     */
    private LocalDateTime startTime;
    /**
     * 活动结束时间
     */
    private LocalDateTime endTime;
    /**
     * 活动人数限制
     */
    private Integer maxNum;
    /**
     * 单个用户报名人数限制
     */
    private Integer limitPeople;
    //活动是否需要报名，0：无需报名，1：需要报名
    private Integer limitRegister;
    /**
     * 活动类型
     */
    private Integer activityType;
    /**
     * 认领该活动的用户
     */

    private List<Long> userIds;
}
