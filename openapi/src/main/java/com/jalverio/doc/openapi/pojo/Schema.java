/*
 * A recursive schema node with a type, a format, a description or a ref to another schema, plus
 * properties for objects, items for arrays and a list of enum values. Jackson renames three fields
 * in JSON because default and enum are Java keywords and the JSON key needs a leading $ for ref.
 * Setters return this so calls can chain. In the test, User becomes type "object" with an id of
 * format "int64" and roles of type "array" whose items are "string".
 */
package com.jalverio.doc.openapi.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据结构定义。JSON 中 ref 写作 $ref，defaultValue 写作 default，enumValues 写作 enum
 */
public class Schema implements Serializable {
    private String type;
    private String format;
    private String description;
    /**
     * The converter test checks that serialized JSON contains "$ref":"#/components/schemas/User",
     * which depends on this rename.
     */
    @JsonProperty("$ref")
    private String ref;
    /**
     * The default is always a String, whatever type the schema declares.
     */
    @JsonProperty("default")
    private String defaultValue;
    /**
     * Each property maps a field name to a nested Schema, so object schemas nest to any depth;
     * items plays the same role for an array's elements.
     */
    private Map<String, Schema> properties;
    private Schema items;
    /**
     * Holds the constant names as strings, such as "ACTIVE" and "LOCKED".
     */
    @JsonProperty("enum")
    private List<String> enumValues;

    public String getType() {
        return type;
    }

    public Schema setType(String type) {
        this.type = type;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public Schema setFormat(String format) {
        this.format = format;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Schema setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getRef() {
        return ref;
    }

    public Schema setRef(String ref) {
        this.ref = ref;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Schema setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public Map<String, Schema> getProperties() {
        return properties;
    }

    public Schema setProperties(Map<String, Schema> properties) {
        this.properties = properties;
        return this;
    }

    public Schema getItems() {
        return items;
    }

    public Schema setItems(Schema items) {
        this.items = items;
        return this;
    }

    public List<String> getEnumValues() {
        return enumValues;
    }

    public Schema setEnumValues(List<String> enumValues) {
        this.enumValues = enumValues;
        return this;
    }
}
