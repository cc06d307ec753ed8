/*
 * Maps one row of the bulletin table through MyBatis-Flex annotations, while Lombok generates
 * accessors, constructors and a builder. On insert, the key generator registered as "snowFlakeId"
 * fills bulletinId, so an insert need not set it.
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
 * 公告表 实体类。
 */
@Table("bulletin")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Bulletin implements Serializable {

    /**
     * Stays fixed so that serialized instances remain compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 公告id
     */
    @Id(keyType = KeyType.Generator, value = "snowFlakeId")
    private Long bulletinId;

    /**
     * 标题
     */
    private String bulletinTitle;

    /**
     * 封面地址
     */
    private String bulletinCover;

    /**
     * html内容
     */
    private String bulletinDescription;

}
