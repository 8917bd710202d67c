/*
 * An entity base with an id and a creation time, exposed through plain getters and setters; User
 * extends it and inherits both fields.
 */
package com.example.shop.entity;

import java.util.Date;

/**
 * 实体基类
 */
public class BaseEntity {

    /**
     * 主键
     *
     * @required
     * @demo 1001
     */
    private Long id;

    /**
     * 创建时间
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
