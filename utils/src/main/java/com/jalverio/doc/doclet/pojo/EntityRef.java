/*
 * Ties one use of a type to the Entity it names through entityName, together with what is said
 * about that use: comment, demo value, default, required flag, tags and annotations.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 对实体的引用：字段、参数或返回值
 */
public class EntityRef implements Serializable {
    private String name;
    private String entityName;
    private String comment;
    private String demo;
    private String defaultValue;
    /**
     * A primitive boolean, so a reference counts as not required unless it is set.
     */
    private boolean required;
    /**
     * Each tag name maps to a list, so one tag can carry several values; the map itself is null
     * until set.
     */
    private Map<String, List<String>> tags;
    private List<AnnotationInfo> annotations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Map<String, List<String>> getTags() {
        return tags;
    }

    public void setTags(Map<String, List<String>> tags) {
        this.tags = tags;
    }

    public List<AnnotationInfo> getAnnotations() {
        return annotations;
    }

    public void setAnnotations(List<AnnotationInfo> annotations) {
        this.annotations = annotations;
    }
}
