/*
 * Holds one markdown file's text keyed by its relative path; Book keeps these in a plain list,
 * which does not stop two entries sharing a key.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * markdown文件，key 为相对路径
 */
public class Markdown implements Serializable {
    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
