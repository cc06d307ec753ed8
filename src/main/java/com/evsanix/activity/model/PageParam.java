/*
 * Holds paging input that Bean Validation checks. The page number must be at least 1 and the page
 * size must be 1 to 100, and getPage turns these into a MyBatis-Flex Page.
 */
package com.evsanix.activity.model;

import com.mybatisflex.core.paginate.Page;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import lombok.Data;

/**
 * 分页参数
 */
@Data
public class PageParam {
    /**
     * 页码
     */
    @Min(value = 1, message = "页码必须大于0")
    private Integer pageNum;
    /**
     * 每页数量
     */
    @Min(value = 1, message = "每页数量必须大于0")
    @Max(value = 100, message = "每页数量不能超过100")
    private Integer pageSize;

    /**
     * Null values pass validation. They become page 1 and size 10 here and are written back to the
     * fields. For example, pageNum 3 with a null pageSize gives Page(3, 10).
     */
    public <T> Page<T> getPage() {
        if (pageNum == null) {
            pageNum = 1;
        }
        if (pageSize == null) {
            pageSize = 10;
        }
        return new Page<>(pageNum, pageSize);
    }
}
