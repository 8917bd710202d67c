/*
 * Adds to Api the Dubbo service attributes and the Maven artifact it belongs to; both stay null
 * until set.
 */
package com.jalverio.doc.doclet.pojo;


/**
 * Dubbo API
 */
public class DubboApi extends Api {
    private DubboInfo dubboInfo;
    private Artifact artifact;

    public DubboInfo getDubboInfo() {
        return dubboInfo;
    }

    public void setDubboInfo(DubboInfo dubboInfo) {
        this.dubboInfo = dubboInfo;
    }

    public Artifact getArtifact() {
        return artifact;
    }

    public void setArtifact(Artifact artifact) {
        this.artifact = artifact;
    }
}
