/*
 * Describes a request body through a description, a required flag and a map from media-type string
 * to MediaType. The test reads content.get("application/json").getSchema().getRef() to find the
 * body's type.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;
import java.util.Map;

/**
 * 请求体，key 为媒体类型
 */
public class RequestBody implements Serializable {
    private String description;
    private Boolean required;
    private Map<String, MediaType> content;

    public String getDescription() {
        return description;
    }

    public RequestBody setDescription(String description) {
        this.description = description;
        return this;
    }

    public Boolean getRequired() {
        return required;
    }

    public RequestBody setRequired(Boolean required) {
        this.required = required;
        return this;
    }

    public Map<String, MediaType> getContent() {
        return content;
    }

    public RequestBody setContent(Map<String, MediaType> content) {
        this.content = content;
        return this;
    }
}
