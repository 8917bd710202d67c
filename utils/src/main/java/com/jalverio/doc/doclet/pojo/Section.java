/*
 * Groups the APIs of one class inside a chapter. DocParseState.getOrCreateSections finds a section
 * by name alone, so that method never makes two sections with one name in a chapter, though names
 * may repeat across chapters.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小节，对应一个API类
 */
public class Section implements Serializable {
    private String name;
    private String code;
    private String comment;
    private String deprecated;
    /**
     * A nullable Integer like Chapter's order, so it is null until set.
     */
    private Integer order;
    /**
     * Starts empty and holds Api subclasses such as RestApi or DubboApi side by side in one list.
     */
    private List<Api> apis = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public List<Api> getApis() {
        return apis;
    }

    public void setApis(List<Api> apis) {
        this.apis = apis;
    }
}
