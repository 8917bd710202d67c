/*
 * A titled URL attached to an API through Api.links; neither field is checked, so either may be
 * null or empty.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * API扩展链接
 */
public class Link implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
