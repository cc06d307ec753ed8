/*
 * Holds a school bulletin's id, title, description and uploaded cover file. Lombok supplies
 * accessors, a builder and both constructors.
 */
package com.evsanix.activity.model.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

/**
 * 学校公告
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BulletinVo implements Serializable {

    /**
     * Changing this id breaks deserialization of earlier serialized bulletins.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 公告Id
     */
    private Long bulletinId;
    /**
     * 公告标题
     */
    private String bulletinTitle;
    /**
     * 公告封面
     */
    private MultipartFile bulletinCover;
    /**
     * 公告描述
     */
    private String bulletinDescription;
}
