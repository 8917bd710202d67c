/*
 * Describes one operation at a path: summary, description, operation id, servers, parameters,
 * request body, responses, tags, callbacks, external docs, a deprecation flag and three extension
 * fields. OpenApi.addPath stores a single instance under each HTTP method it is given, so one
 * PathItem can serve both GET and POST. A setter call on that instance then changes every method
 * that shares it; to give two methods different values, build two objects. Setters return this for
 * chaining, and every field is null until set.
 */
package com.jalverio.doc.openapi.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PathItem implements Serializable {
    private String summary;
    private String description;

    /**
     * 操作 id
     */
    private String operationId;

    /**
     * 操作路径下的 server
     */
    private List<Server> servers;

    /**
     * 参数列表
     */
    private List<Parameter> parameters;


    /**
     * An operation holds one body object, whereas its parameters form a list. Null means no body
     * was set.
     */
    private RequestBody requestBody;

    /**
     * 请求返回
     * key 为状态码
     */
    private Map<String, Response> responses;

    private List<String> tags;

    /**
     * Jackson reads and writes these three fields under the x- prefixed names given in their
     * annotations, not under the Java names. Renaming one of these Java fields therefore leaves
     * its JSON key unchanged, and changing the annotation changes the key.
     */
    @JsonProperty("x-apifox-folder")
    private String apifoxFolder;

    @JsonProperty("x-apifox-status")
    private String apifoxStatus;

    @JsonProperty("x-apifox-maintainer")
    private String apifoxMaintainer;

    private Map<String, Callback> callbacks;

    private ExternalDocumentation externalDocs;

    /**
     * As a boxed Boolean this field has three states: true, false, or null when it was never set.
     * Unboxing a null value into a boolean throws.
     */
    private Boolean deprecated;



    public String getSummary() {
        return summary;
    }

    public PathItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public PathItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getOperationId() {
        return operationId;
    }

    public PathItem setOperationId(String operationId) {
        this.operationId = operationId;
        return this;
    }

    public List<Server> getServers() {
        return servers;
    }

    public PathItem setServers(List<Server> servers) {
        this.servers = servers;
        return this;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * The list is stored as given, not copied, so items added to it after this call also appear in
     * this operation and in every method that shares it.
     */
    public PathItem setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    public Map<String, Response> getResponses() {
        return responses;
    }

    public PathItem setResponses(Map<String, Response> responses) {
        this.responses = responses;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public PathItem setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public PathItem setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public Map<String, Callback> getCallbacks() {
        return callbacks;
    }

    public PathItem setCallbacks(Map<String, Callback> callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public ExternalDocumentation getExternalDocs() {
        return externalDocs;
    }

    public PathItem setExternalDocs(ExternalDocumentation externalDocs) {
        this.externalDocs = externalDocs;
        return this;
    }

    public Boolean getDeprecated() {
        return deprecated;
    }

    public PathItem setDeprecated(Boolean deprecated) {
        this.deprecated = deprecated;
        return this;
    }

    public String getApifoxFolder() {
        return apifoxFolder;
    }

    public PathItem setApifoxFolder(String apifoxFolder) {
        this.apifoxFolder = apifoxFolder;
        return this;
    }

    public String getApifoxStatus() {
        return apifoxStatus;
    }

    public PathItem setApifoxStatus(String apifoxStatus) {
        this.apifoxStatus = apifoxStatus;
        return this;
    }

    public String getApifoxMaintainer() {
        return apifoxMaintainer;
    }

    public PathItem setApifoxMaintainer(String apifoxMaintainer) {
        this.apifoxMaintainer = apifoxMaintainer;
        return this;
    }
}
