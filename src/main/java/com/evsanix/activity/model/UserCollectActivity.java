/*
 * Stores one collection record, linking a userId to an activityId in the user_collect_activity
 * table. Each record gets its own collectId from the "snowFlakeId" generator on insert.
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
 * 用户收藏活动表 实体类。
 */
@Table("user_collect_activity")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserCollectActivity implements Serializable {

    /**
     * Stays fixed so that serialized instances remain compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 收藏记录id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long collectId;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 用户id
     */
    private Long userId;

}
