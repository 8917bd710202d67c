/*
 * Describes a link to an operation, named by operationRef or by operationId, together with
 * parameters, a request body, a description and a server. Setters return this for chaining and
 * store the references they are given.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;
import java.util.Map;

public class Link implements Serializable {

    /**
     * Nothing here limits the link to one of operationRef and operationId, so both may be non-null
     * at once.
     */
    private String operationRef;
    private String operationId;
    /**
     * Parameters are keyed by a string name, and the map is null until it is set.
     */
    private Map<String, Parameter> parameters;
    private RequestBody requestBody;
    private String description;
    private Server server;


    public String getOperationRef() {
        return operationRef;
    }

    public Link setOperationRef(String operationRef) {
        this.operationRef = operationRef;
        return this;
    }

    public String getOperationId() {
        return operationId;
    }

    public Link setOperationId(String operationId) {
        this.operationId = operationId;
        return this;
    }

    public Map<String, Parameter> getParameters() {
        return parameters;
    }

    public Link setParameters(Map<String, Parameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public Link setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Link setDescription(String description) {
        this.description = description;
        return this;
    }

    public Server getServer() {
        return server;
    }

    public Link setServer(Server server) {
        this.server = server;
        return this;
    }
}
