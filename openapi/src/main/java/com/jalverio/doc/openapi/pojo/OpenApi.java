package com.jalverio.doc.openapi.pojo;

import com.jalverio.doc.openapi.enums.HttpMethodEnum;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root of the document, with fields matching top-level OpenAPI keys. openApiVersion is renamed to
 * "openapi" on the JSON side.
 */
public class OpenApi implements Serializable {
    /**
     * 指定 OpenAPI 版本
     */
    @JsonProperty("openapi")
    private String openApiVersion;

    /**
     * API 的详细信息
     */
    private Info info;

    /**
     * 用于 JSON Schema 方言的字符串类型
     */
    private String jsonSchemaDialect;

    /**
     * 一个由 Server Object 组成的数组,提供一组连接到目标服务器的信息。
     */
    private List<Server> servers;

    /**
     * paths 字段包含了相对于服务器 URL 的独立接口及其操作的列表
     * 前面是各个路径，里面为该路径上不同的 http method 的定义
     */
    private Map<String, Map<String, PathItem>> paths;

    /**
     * webhooks 字段包含了所有 API 提供地主动推送消息的操作
     */
    private Map<String, Serializable> webhooks;

    /**
     * 一个元素以备被 OpenAPI 描述所引用
     */
    private Component components;

    /**
     * 用于描述 paths 下面的请求所需要的安全机制
     * 用到的具体类型为 Security Requirement Object
     */
    private Map<String, List<String>> security;

    /**
     * 一个由 Tag Object 组成的对象列表,用于一些操作使用的标签。
     */
    private List<Tag> tags;

    /**
     * 外部文档
     */
    private ExternalDocumentation externalDocs;


    public String getOpenApiVersion() {
        return openApiVersion;
    }

    public OpenApi setOpenApiVersion(String openApiVersion) {
        this.openApiVersion = openApiVersion;
        return this;
    }

    public Info getInfo() {
        return info;
    }

    public OpenApi setInfo(Info info) {
        this.info = info;
        return this;
    }

    public String getJsonSchemaDialect() {
        return jsonSchemaDialect;
    }

    public OpenApi setJsonSchemaDialect(String jsonSchemaDialect) {
        this.jsonSchemaDialect = jsonSchemaDialect;
        return this;
    }

    public List<Server> getServers() {
        return servers;
    }

    public OpenApi setServers(List<Server> servers) {
        this.servers = servers;
        return this;
    }

    public Map<String, Map<String, PathItem>> getPaths() {
        return paths;
    }

    public OpenApi setPaths(Map<String, Map<String, PathItem>> paths) {
        this.paths = paths;
        return this;
    }

    public Map<String, Serializable> getWebhooks() {
        return webhooks;
    }

    public OpenApi setWebhooks(Map<String, Serializable> webhooks) {
        this.webhooks = webhooks;
        return this;
    }

    public Component getComponents() {
        return components;
    }

    public OpenApi setComponents(Component components) {
        this.components = components;
        return this;
    }

    public Map<String, List<String>> getSecurity() {
        return security;
    }

    public OpenApi setSecurity(Map<String, List<String>> security) {
        this.security = security;
        return this;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public OpenApi setTags(List<Tag> tags) {
        this.tags = tags;
        return this;
    }

    public ExternalDocumentation getExternalDocs() {
        return externalDocs;
    }

    public OpenApi setExternalDocs(ExternalDocumentation externalDocs) {
        this.externalDocs = externalDocs;
        return this;
    }

    /**
     * Registers one PathItem under each given method at path, keyed by the lower-case method name,
     * for example get. The same PathItem instance is shared by every method key, so changing it
     * changes all of them.
     */
    public OpenApi addPath(String path, HttpMethodEnum[] methods, PathItem p) {
        // paths is created on demand, so addPath still works after setPaths(null).
        if (this.paths == null) {
            this.paths = new HashMap<>();
        }
        // Adding the same path again adds to its earlier methods.
        Map<String, PathItem> ps = this.paths.computeIfAbsent(path, key -> new HashMap<>());
        // An empty methods array still records the path with no methods. A null array throws
        // NullPointerException.
        for (HttpMethodEnum method : methods) {
            ps.put(method.name().toLowerCase(), p);
        }
        return this;
    }
}
