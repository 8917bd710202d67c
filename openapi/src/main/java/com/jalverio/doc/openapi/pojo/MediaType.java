/*
 * Wraps the schema for one media type. RequestBody and Response key it by strings such as
 * "application/json", and its setter chains.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;

/**
 * 某种媒体类型的内容描述
 */
public class MediaType implements Serializable {
    private Schema schema;

    public Schema getSchema() {
        return schema;
    }

    public MediaType setSchema(Schema schema) {
        this.schema = schema;
        return this;
    }
}
