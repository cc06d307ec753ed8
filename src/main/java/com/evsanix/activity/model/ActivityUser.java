/*
 * Entity for the activity_user table that links one user to one activity by their ids, with its
 * own activityUserId filled by the snowFlakeId key generator.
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
 * <p> 活动 - 用户 实体类 </p>
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@Table(value = "activity_user")
public class ActivityUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 活动 - 用户 id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long activityUserId;

    /**
     * 活动 id
     */
    private Long activityId;

    /**
     * 用户 id
     */
    private Long userId;

    /**
     * Sets only the two link ids and leaves activityUserId null, so the key generator can assign
     * it when the row is inserted.
     */
    public ActivityUser(Long activityId, Long userId) {
        this.activityId = activityId;
        this.userId = userId;
    }
}
