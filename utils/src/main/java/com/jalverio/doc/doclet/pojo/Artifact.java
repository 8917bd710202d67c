/*
 * Holds a Maven coordinate as three free strings; DubboApi, OpenFeignApi and Project each keep
 * one, and nothing here checks that any field is set or well formed.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * Maven坐标
 */
public class Artifact implements Serializable {
    private String groupId;
    private String artifactId;
    private String version;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
