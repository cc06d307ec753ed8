/*
 * Stores one registration record, linking a userId to an activityId in the
 * user_registration_activity table. On insert, its own registrationId comes from the "snowFlakeId"
 * key generator.
 */
package com.evsanix.activity.model;

import com.mybatisflex.annotation.Id;
import com.mybatisflex.annotation.KeyType;
import com.mybatisflex.annotation.Table;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户报名表 实体类。
 */
@Table("user_registration_activity")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserRegistrationActivity implements Serializable {

    /**
     * Stays fixed so that serialized instances remain compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 报名记录id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long registrationId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 活动id
     */
    private Long activityId;

}
