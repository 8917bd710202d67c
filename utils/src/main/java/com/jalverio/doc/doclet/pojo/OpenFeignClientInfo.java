/*
 * Holds the attributes read from a Feign client declaration, all as strings except decode404 and
 * primary. Those two are nullable Booleans, so an attribute that was left out reads null instead
 * of false and must be null-checked before unboxing.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * @FeignClient 的属性
 */
public class OpenFeignClientInfo implements Serializable {
    private String name;
    private String contextId;
    /**
     * The url and path are stored as given; they are neither joined nor validated here.
     */
    private String url;
    private String path;
    private String qualifier;
    private Boolean decode404;
    private Boolean primary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public Boolean getDecode404() {
        return decode404;
    }

    public void setDecode404(Boolean decode404) {
        this.decode404 = decode404;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
