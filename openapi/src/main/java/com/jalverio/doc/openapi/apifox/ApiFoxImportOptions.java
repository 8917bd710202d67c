/*
 * Holds the settings sent with an import request: two target folder ids, one overwrite behaviour
 * string for endpoints and one for schemas, and two flags. Every setter returns the same instance,
 * so a caller can build the options in one chained expression. ApiFoxImportRequest then carries
 * the finished object beside the input text. Each field is a boxed type and stays null until its
 * setter is called.
 */
package com.jalverio.doc.openapi.apifox;

import java.io.Serializable;

public class ApiFoxImportOptions implements Serializable {
    /**
     * The folder ids are Long rather than long, so an unset target stays null instead of
     * defaulting to zero.
     */
    private Long targetEndpointFolderId;
    private Long targetSchemaFolderId;
    /**
     * The behaviour values are free strings, and this class accepts any string without checking it
     * against a fixed set.
     */
    private String endpointOverwriteBehavior;
    private String schemaOverwriteBehavior;
    private Boolean updateFolderOfChangedEndpoint;
    private Boolean prependBasePath;

    public Long getTargetEndpointFolderId() {
        return targetEndpointFolderId;
    }

    public ApiFoxImportOptions setTargetEndpointFolderId(Long targetEndpointFolderId) {
        this.targetEndpointFolderId = targetEndpointFolderId;
        return this;
    }

    public Long getTargetSchemaFolderId() {
        return targetSchemaFolderId;
    }

    public ApiFoxImportOptions setTargetSchemaFolderId(Long targetSchemaFolderId) {
        this.targetSchemaFolderId = targetSchemaFolderId;
        return this;
    }

    public String getEndpointOverwriteBehavior() {
        return endpointOverwriteBehavior;
    }

    public ApiFoxImportOptions setEndpointOverwriteBehavior(String endpointOverwriteBehavior) {
        this.endpointOverwriteBehavior = endpointOverwriteBehavior;
        return this;
    }

    public String getSchemaOverwriteBehavior() {
        return schemaOverwriteBehavior;
    }

    public ApiFoxImportOptions setSchemaOverwriteBehavior(String schemaOverwriteBehavior) {
        this.schemaOverwriteBehavior = schemaOverwriteBehavior;
        return this;
    }

    public Boolean getUpdateFolderOfChangedEndpoint() {
        return updateFolderOfChangedEndpoint;
    }

    public ApiFoxImportOptions setUpdateFolderOfChangedEndpoint(Boolean updateFolderOfChangedEndpoint) {
        this.updateFolderOfChangedEndpoint = updateFolderOfChangedEndpoint;
        return this;
    }

    public Boolean getPrependBasePath() {
        return prependBasePath;
    }

    public ApiFoxImportOptions setPrependBasePath(Boolean prependBasePath) {
        this.prependBasePath = prependBasePath;
        return this;
    }
}
