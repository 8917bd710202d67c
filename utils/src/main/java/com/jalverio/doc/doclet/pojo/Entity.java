/*
 * Describes one type found during parsing, kept in DocParseState.ENTITY_MAP under its name, while
 * EntityRef points at a type through entityName. Its six kind flags are nullable Booleans, so a
 * flag that was never set is null, not false. The fields and parameteredEntityRefs lists are both
 * lists of EntityRef and stay null until set, so callers must check them before iterating.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 实体（类型）描述
 */
public class Entity implements Serializable {
    private String name;
    private String comment;
    private String since;
    private String deprecated;
    private String defaultValue;
    /**
     * Unboxing needs a null check first: if (entity.getPrimitive()) throws NullPointerException
     * when the flag was never set, while Boolean.TRUE.equals(entity.getPrimitive()) gives false.
     */
    private Boolean primitive;
    private Boolean enumerate;
    private Boolean fromSource;
    private Boolean array;
    private Boolean collection;
    private Boolean map;
    private List<EntityRef> fields;
    private List<EntityRef> parameteredEntityRefs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public String getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean getPrimitive() {
        return primitive;
    }

    public void setPrimitive(Boolean primitive) {
        this.primitive = primitive;
    }

    public Boolean getEnumerate() {
        return enumerate;
    }

    public void setEnumerate(Boolean enumerate) {
        this.enumerate = enumerate;
    }

    public Boolean getFromSource() {
        return fromSource;
    }

    public void setFromSource(Boolean fromSource) {
        this.fromSource = fromSource;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public Boolean getCollection() {
        return collection;
    }

    public void setCollection(Boolean collection) {
        this.collection = collection;
    }

    public Boolean getMap() {
        return map;
    }

    public void setMap(Boolean map) {
        this.map = map;
    }

    public List<EntityRef> getFields() {
        return fields;
    }

    public void setFields(List<EntityRef> fields) {
        this.fields = fields;
    }

    public List<EntityRef> getParameteredEntityRefs() {
        return parameteredEntityRefs;
    }

    public void setParameteredEntityRefs(List<EntityRef> parameteredEntityRefs) {
        this.parameteredEntityRefs = parameteredEntityRefs;
    }
}
