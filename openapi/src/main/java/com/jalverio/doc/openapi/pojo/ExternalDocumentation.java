/*
 * Pairs a description with a URL string. Setters chain, and neither value is checked, so the url
 * need not be well formed.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;

public class ExternalDocumentation implements Serializable {
    private String description;
    private String url;

    public String getDescription() {
        return description;
    }

    public ExternalDocumentation setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ExternalDocumentation setUrl(String url) {
        this.url = url;
        return this;
    }
}
