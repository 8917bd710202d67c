/*
 * Holds one annotation as its name and its parameter list; the setter keeps the given list itself,
 * so later changes to that list show through the getter.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 注解信息
 */
public class AnnotationInfo implements Serializable {
    private String name;
    private List<AnnotationParam> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AnnotationParam> getParams() {
        return params;
    }

    public void setParams(List<AnnotationParam> params) {
        this.params = params;
    }
}
