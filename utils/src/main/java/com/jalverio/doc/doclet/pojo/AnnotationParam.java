/*
 * Describes one annotation parameter as its name, a value type kept as a free string, and its
 * values as a list of strings, so one value and many values take the same shape.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 注解参数
 */
public class AnnotationParam implements Serializable {
    private String name;
    private String valueType;
    private List<String> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
