/*
 * Maps one row of the staff table using MyBatis-Flex, with Lombok accessors, constructors and a
 * builder. On insert, the "snowFlakeId" generator fills staffId, and the database's now() fills
 * createdTime, so an insert can leave both unset.
 */
package com.evsanix.activity.model;

import com.mybatisflex.annotation.Column;
import com.mybatisflex.annotation.Id;
import com.mybatisflex.annotation.KeyType;
import com.mybatisflex.annotation.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 员工表 实体类。
 */
@Table("staff")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Staff implements Serializable {

    /**
     * Stays fixed so that serialized instances remain compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 员工id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long staffId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 创建时间
     */
    @Column(onInsertValue = "now()")
    private LocalDateTime createdTime;

}
