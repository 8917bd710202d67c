/*
 * Holds a response's content, a map from media-type string to MediaType; the test reaches it
 * through getResponses().get("200").
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;
import java.util.Map;

/**
 * 响应，key 为媒体类型
 */
public class Response implements Serializable {
    private Map<String, MediaType> content;

    public Map<String, MediaType> getContent() {
        return content;
    }

    public Response setContent(Map<String, MediaType> content) {
        this.content = content;
        return this;
    }
}
