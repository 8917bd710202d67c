/*
 * Holds what is parsed for one API method: its text fields, ordering, flags, links, annotations,
 * the request and response entity references and the Git blame of its code. RestApi and DubboApi
 * extend it directly and OpenFeignApi extends it through RestApi, and Section keeps all of them in
 * one List<Api>. None of the list or reference fields is initialised, so each stays null until
 * set, unlike the lists in Book, Chapter and Section.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * API方法，type 为 ApiTypeEnum 的编码
 */
public class Api implements Serializable {
    private String name;
    private String comment;
    private String since;
    private String author;
    private String deprecated;
    private String code;
    private String key;
    /**
     * An unset type reads 0, which matches none of the ApiTypeEnum codes 1 to 3.
     */
    private int type;
    /**
     * A primitive int, so an API whose order was never set reads 0, while Chapter and Section keep
     * their order as a nullable Integer.
     */
    private int order;
    /**
     * Both flags default to false when never set.
     */
    private boolean noMock;
    private boolean noInvoke;
    private List<Link> links;
    private List<AnnotationInfo> annotations;
    /**
     * The response is one EntityRef and the request parameters are a list of them; each names its
     * type through EntityRef.entityName.
     */
    private EntityRef response;
    private List<EntityRef> requestParams;
    /**
     * Null when no blame was recorded for this method.
     */
    private CodeBlame blame;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isNoMock() {
        return noMock;
    }

    public void setNoMock(boolean noMock) {
        this.noMock = noMock;
    }

    public boolean isNoInvoke() {
        return noInvoke;
    }

    public void setNoInvoke(boolean noInvoke) {
        this.noInvoke = noInvoke;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public List<AnnotationInfo> getAnnotations() {
        return annotations;
    }

    public void setAnnotations(List<AnnotationInfo> annotations) {
        this.annotations = annotations;
    }

    public EntityRef getResponse() {
        return response;
    }

    public void setResponse(EntityRef response) {
        this.response = response;
    }

    public List<EntityRef> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(List<EntityRef> requestParams) {
        this.requestParams = requestParams;
    }

    public CodeBlame getBlame() {
        return blame;
    }

    public void setBlame(CodeBlame blame) {
        this.blame = blame;
    }
}
