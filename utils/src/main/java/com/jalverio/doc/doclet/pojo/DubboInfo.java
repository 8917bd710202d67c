/*
 * Holds the attributes read for a Dubbo service. Timeout and retries are nullable Integers, so an
 * attribute that was left out stays null rather than reading 0, while version, group, interface
 * name and path are plain strings.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * @DubboService 的属性
 */
public class DubboInfo implements Serializable {
    /**
     * Null means no timeout was given; this class fixes no unit for the value.
     */
    private Integer timeout;
    private Integer retries;
    private String version;
    private String group;
    private String interfaceName;
    private String path;

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Integer getRetries() {
        return retries;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
