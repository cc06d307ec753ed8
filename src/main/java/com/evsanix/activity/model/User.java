/*
 * Maps a row of the user table for MyBatis-Flex. Lombok generates accessors, constructors and a
 * builder, and tests use the builder to insert users. The id is filled on save by the generator
 * registered as snowFlakeId, so a saved instance can be read back with getUserId.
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
 * 用户表 实体类。
 */
@Table("user")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long userId;

    /**
     * 微信openId
     */
    private String wxOpenId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 性别
     */
    private Integer gender;

    /**
     * 住址
     */
    private String address;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 是否有慢性病史
     */
    private Integer chronicDiseasesHistory;

    /**
     * 慢性病
     */
    private String chronicDisease;

    /**
     * 健康状况
     */
    private String heath;

    /**
     * 是否已填写信息，2：已填写
     */
    private Integer isFilled;

}
