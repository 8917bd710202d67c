/*
 * Groups reusable definitions by kind, with one map per kind and each map keyed by a name string.
 * Every map is null until it is set. Each setter stores the very map it is given and returns this
 * for chaining, so later changes to that map show through this object.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;
import java.util.Map;

public class Component implements Serializable {

    /**
     * Schema 对象映射
     */
    private Map<String, Schema> schemas;
    /**
     * A null map and an empty map differ here, so callers must check each getter's result for null
     * before iterating over it.
     */
    private Map<String, Response> responses;
    private Map<String, Parameter> parameters;
    private Map<String, Example> examples;
    private Map<String, RequestBody> requestBodies;
    private Map<String, Header> headers;
    private Map<String, SecurityScheme> securitySchemes;
    private Map<String, Link> links;
    /**
     * Callback declares no fields, so the values in this map add nothing beyond their keys.
     */
    private Map<String, Callback> callbacks;
    private Map<String, PathItem> pathItems;


    public Map<String, Schema> getSchemas() {
        return schemas;
    }

    /**
     * This setter replaces the whole map rather than merging into it. To add one schema, read the
     * map, create it if it is null, and then put the entry into it.
     */
    public Component setSchemas(Map<String, Schema> schemas) {
        this.schemas = schemas;
        return this;
    }

    public Map<String, Response> getResponses() {
        return responses;
    }

    public Component setResponses(Map<String, Response> responses) {
        this.responses = responses;
        return this;
    }

    public Map<String, Parameter> getParameters() {
        return parameters;
    }

    public Component setParameters(Map<String, Parameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    public Map<String, Example> getExamples() {
        return examples;
    }

    public Component setExamples(Map<String, Example> examples) {
        this.examples = examples;
        return this;
    }

    public Map<String, RequestBody> getRequestBodies() {
        return requestBodies;
    }

    public Component setRequestBodies(Map<String, RequestBody> requestBodies) {
        this.requestBodies = requestBodies;
        return this;
    }

    public Map<String, Header> getHeaders() {
        return headers;
    }

    public Component setHeaders(Map<String, Header> headers) {
        this.headers = headers;
        return this;
    }

    public Map<String, SecurityScheme> getSecuritySchemes() {
        return securitySchemes;
    }

    public Component setSecuritySchemes(Map<String, SecurityScheme> securitySchemes) {
        this.securitySchemes = securitySchemes;
        return this;
    }

    public Map<String, Link> getLinks() {
        return links;
    }

    public Component setLinks(Map<String, Link> links) {
        this.links = links;
        return this;
    }

    public Map<String, Callback> getCallbacks() {
        return callbacks;
    }

    public Component setCallbacks(Map<String, Callback> callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public Map<String, PathItem> getPathItems() {
        return pathItems;
    }

    public Component setPathItems(Map<String, PathItem> pathItems) {
        this.pathItems = pathItems;
        return this;
    }
}
