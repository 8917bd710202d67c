/*
 * Groups sections under a name and an API type code; DocParseState matches a chapter on name and
 * type together, so two chapters may share a name when their types differ.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节，type 为 ApiTypeEnum 的编码
 */
public class Chapter implements Serializable {
    private String name;
    private int type;
    /**
     * A nullable Integer, so a new chapter has no order until one is set.
     */
    private Integer order;
    /**
     * Starts empty, so getOrCreateSections can add to it straight away.
     */
    private List<Section> sections = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
