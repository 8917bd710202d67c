/*
 * Counts the outcome of an import with one Integer for each pair of kind and result. Four kinds
 * (endpoint, endpoint folder, schema, schema folder) times four results (created, updated,
 * ignored, failed) give the sixteen fields. The object sits under ApiFoxImportResponseData, which
 * sits under ApiFoxImportResponse, so a caller reaches a count through getData().getCounters() and
 * then the matching getter. Unlike the request-side types, its setters return void, the plain
 * JavaBeans form, so their calls cannot be chained.
 */
package com.jalverio.doc.openapi.apifox;

import java.io.Serializable;

public class ApiFoxImportResponseCounter implements Serializable {
    /**
     * Every count is a boxed Integer, so a field that was never set reads as null, not zero.
     * Unboxing such a value into an int, for example in getEndpointCreated() +
     * getEndpointUpdated(), throws a NullPointerException, so callers should null-check or default
     * each value first.
     */
    private Integer endpointCreated;
    private Integer endpointUpdated;
    private Integer endpointFailed;
    private Integer endpointIgnored;
    /**
     * Folder counts are separate fields from the item counts above. A total of all activity for
     * endpoints therefore has to add both groups, for example endpointCreated plus
     * endpointFolderCreated.
     */
    private Integer endpointFolderCreated;
    private Integer endpointFolderUpdated;
    private Integer endpointFolderIgnored;
    private Integer endpointFolderFailed;
    /**
     * Schema counts have the same four results as the endpoint counts, but their fields are
     * declared in a slightly different order, so match them by name rather than by position.
     */
    private Integer schemaCreated;
    private Integer schemaUpdated;
    private Integer schemaIgnored;
    private Integer schemaFailed;
    private Integer schemaFolderCreated;
    private Integer schemaFolderUpdated;
    private Integer schemaFolderIgnored;
    private Integer schemaFolderFailed;

    public Integer getEndpointCreated() {
        return endpointCreated;
    }

    /**
     * Each setter overwrites the stored count rather than adding to it. Merging two replies
     * therefore means reading both values, treating null as zero, and setting their sum.
     */
    public void setEndpointCreated(Integer endpointCreated) {
        this.endpointCreated = endpointCreated;
    }

    public Integer getEndpointUpdated() {
        return endpointUpdated;
    }

    public void setEndpointUpdated(Integer endpointUpdated) {
        this.endpointUpdated = endpointUpdated;
    }

    public Integer getEndpointFailed() {
        return endpointFailed;
    }

    public void setEndpointFailed(Integer endpointFailed) {
        this.endpointFailed = endpointFailed;
    }

    public Integer getEndpointIgnored() {
        return endpointIgnored;
    }

    public void setEndpointIgnored(Integer endpointIgnored) {
        this.endpointIgnored = endpointIgnored;
    }

    public Integer getEndpointFolderCreated() {
        return endpointFolderCreated;
    }

    public void setEndpointFolderCreated(Integer endpointFolderCreated) {
        this.endpointFolderCreated = endpointFolderCreated;
    }

    public Integer getEndpointFolderUpdated() {
        return endpointFolderUpdated;
    }

    public void setEndpointFolderUpdated(Integer endpointFolderUpdated) {
        this.endpointFolderUpdated = endpointFolderUpdated;
    }

    public Integer getEndpointFolderIgnored() {
        return endpointFolderIgnored;
    }

    public void setEndpointFolderIgnored(Integer endpointFolderIgnored) {
        this.endpointFolderIgnored = endpointFolderIgnored;
    }

    public Integer getEndpointFolderFailed() {
        return endpointFolderFailed;
    }

    public void setEndpointFolderFailed(Integer endpointFolderFailed) {
        this.endpointFolderFailed = endpointFolderFailed;
    }

    public Integer getSchemaCreated() {
        return schemaCreated;
    }

    public void setSchemaCreated(Integer schemaCreated) {
        this.schemaCreated = schemaCreated;
    }

    public Integer getSchemaUpdated() {
        return schemaUpdated;
    }

    public void setSchemaUpdated(Integer schemaUpdated) {
        this.schemaUpdated = schemaUpdated;
    }

    public Integer getSchemaIgnored() {
        return schemaIgnored;
    }

    public void setSchemaIgnored(Integer schemaIgnored) {
        this.schemaIgnored = schemaIgnored;
    }

    public Integer getSchemaFailed() {
        return schemaFailed;
    }

    public void setSchemaFailed(Integer schemaFailed) {
        this.schemaFailed = schemaFailed;
    }

    public Integer getSchemaFolderCreated() {
        return schemaFolderCreated;
    }

    public void setSchemaFolderCreated(Integer schemaFolderCreated) {
        this.schemaFolderCreated = schemaFolderCreated;
    }

    public Integer getSchemaFolderUpdated() {
        return schemaFolderUpdated;
    }

    public void setSchemaFolderUpdated(Integer schemaFolderUpdated) {
        this.schemaFolderUpdated = schemaFolderUpdated;
    }

    public Integer getSchemaFolderIgnored() {
        return schemaFolderIgnored;
    }

    public void setSchemaFolderIgnored(Integer schemaFolderIgnored) {
        this.schemaFolderIgnored = schemaFolderIgnored;
    }

    public Integer getSchemaFolderFailed() {
        return schemaFolderFailed;
    }

    public void setSchemaFolderFailed(Integer schemaFolderFailed) {
        this.schemaFolderFailed = schemaFolderFailed;
    }
}
