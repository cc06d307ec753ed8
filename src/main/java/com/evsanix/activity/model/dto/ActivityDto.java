/*
 * Serializable holder pairing one Activity with the User objects in userIds. Lombok generates
 * accessors, equals, hashCode, toString and both constructors.
 */
package com.evsanix.activity.model.dto;

import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.User;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 报名信息类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ActivityDto implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    // 信息
    private Activity activity;

    // 报名人信息
    private List<User> userIds;

}
