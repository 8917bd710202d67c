/*
 * Extends RestApi, so a Feign method keeps its paths, methods and produces, and adds the
 * @FeignClient attributes and the Maven artifact; both additions stay null until set.
 */
package com.jalverio.doc.doclet.pojo;


/**
 * OpenFeign API
 */
public class OpenFeignApi extends RestApi {
    private OpenFeignClientInfo clientInfo;
    private Artifact artifact;

    public OpenFeignClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(OpenFeignClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Artifact getArtifact() {
        return artifact;
    }

    public void setArtifact(Artifact artifact) {
        this.artifact = artifact;
    }
}
