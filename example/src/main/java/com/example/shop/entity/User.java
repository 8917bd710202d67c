/*
 * The user entity, which adds a name, a UserStatus enum status, a list of tags, a string-to-string
 * attribute map and a password to the id and creation time it inherits from BaseEntity. Every
 * field has a plain getter and setter. The fields differ only in their Javadoc tags, such as
 * @required, @demo and @disable.
 */
package com.example.shop.entity;

import java.util.List;
import java.util.Map;

/**
 * 用户
 *
 * @since 1.0
 */
public class User extends BaseEntity {

    /**
     * 用户名
     *
     * @required
     * @demo alice
     */
    private String name;

    /**
     * 状态
     */
    private UserStatus status;

    /**
     * 标签
     */
    private List<String> tags;

    /**
     * 扩展属性
     */
    private Map<String, String> attributes;

    /**
     * 密码，不出现在文档中
     *
     * @disable 敏感字段
     */
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * The password accessors are public like all the others; only the field's Javadoc tags set it
     * apart.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
