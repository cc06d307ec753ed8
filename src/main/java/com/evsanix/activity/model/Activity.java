/*
 * Mutable entity for one row of the activity table, read and written through MyBatis-Flex, with
 * Lombok supplying the accessors, equals and hashCode, a builder, and both a no-argument and an
 * all-argument constructor. Its activityId is filled by the key generator registered as
 * snowFlakeId, not by the database. The four LocalDateTime fields hold the registration window and
 * the activity's own start and end. The limit, status and type fields are plain Integer codes
 * whose meanings are not set in this class.
 */
package com.evsanix.activity.model;

import com.mybatisflex.annotation.Id;
import com.mybatisflex.annotation.KeyType;
import com.mybatisflex.annotation.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * The builder builds through the all-argument constructor. The no-argument constructor is kept
 * alongside it for code that creates an empty instance and then sets the fields one by one.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@Slf4j
@Table(value = "activity")
public class Activity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 活动 id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long activityId;

    /**
     * 活动名字
     */
    private String activityName;

    /**
     * 活动封面
     */
    private String activityCover;

    /**
     * 活动承办单位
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
     * 活动开始报名时间
     */
    private LocalDateTime registrationStartTime;

    /**
     * 活动结束报名时间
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
     * 活动最大报名人数
     */
    private Integer maxNum;

    /**
     * 是否启用限制报名人数
     */
    private Integer limitPeople;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 是否启用限制报名
     */
    private Integer limitRegister;

    /**
     * 活动类型
     */
    private Integer activityType;

    @Override
    public String toString() {
        return "Activity{" +
                "activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", activityCover='" + activityCover + '\'' +
                ", activitySponsor='" + activitySponsor + '\'' +
                ", activityDescription='" + activityDescription + '\'' +
                ", activityLocation='" + activityLocation + '\'' +
                ", registrationStartTime=" + registrationStartTime +
                ", registrationEndTime=" + registrationEndTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", maxNum=" + maxNum +
                ", limitPeople=" + limitPeople +
                ", status=" + status +
                '}';
    }
}
