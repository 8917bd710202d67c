/*
 * Describes one request parameter: its name, location, description, example, three flags and a
 * schema. Each setter returns this so calls can chain. The converter test renders a parameter as
 * name:in:required:type, such as "id:path:true:integer".
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;

/**
 * 请求参数，in 为 query、header、path 或 cookie
 */
public class Parameter implements Serializable {
    private String name;
    /**
     * Holds the location as a plain string; the test expects "path", "query" and "header".
     */
    private String in;
    private String description;
    /**
     * The example is always a String, whatever type the schema declares.
     */
    private String example;
    /**
     * The flags are boxed, so null means unset and is distinct from false.
     */
    private Boolean required;
    private Boolean deprecated;
    private Boolean allowEmptyValue;
    /**
     * The schema carries the parameter's type. The test's describe helper dereferences it, so the
     * test expects every parameter to have one.
     */
    private Schema schema;

    public String getName() {
        return name;
    }

    public Parameter setName(String name) {
        this.name = name;
        return this;
    }

    public String getIn() {
        return in;
    }

    public Parameter setIn(String in) {
        this.in = in;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Parameter setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getExample() {
        return example;
    }

    public Parameter setExample(String example) {
        this.example = example;
        return this;
    }

    public Boolean getRequired() {
        return required;
    }

    public Parameter setRequired(Boolean required) {
        this.required = required;
        return this;
    }

    public Boolean getDeprecated() {
        return deprecated;
    }

    public Parameter setDeprecated(Boolean deprecated) {
        this.deprecated = deprecated;
        return this;
    }

    public Boolean getAllowEmptyValue() {
        return allowEmptyValue;
    }

    public Parameter setAllowEmptyValue(Boolean allowEmptyValue) {
        this.allowEmptyValue = allowEmptyValue;
        return this;
    }

    public Schema getSchema() {
        return schema;
    }

    public Parameter setSchema(Schema schema) {
        this.schema = schema;
        return this;
    }
}
