/*
 * Describes the documented project by its name, description, an app id and its Maven artifact;
 * Book holds one, and each field, the artifact included, stays null until set.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * 项目信息
 */
public class Project implements Serializable {
    private String name;
    private String description;
    private String appId;
    private Artifact artifact;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Artifact getArtifact() {
        return artifact;
    }

    public void setArtifact(Artifact artifact) {
        this.artifact = artifact;
    }
}
