/*
 * Adds to Api the request paths, HTTP methods and produced media types, each as a list because one
 * Spring handler can map several of each; all three are null until set, not empty.
 */
package com.jalverio.doc.doclet.pojo;

import java.util.List;

/**
 * SpringMVC API
 */
public class RestApi extends Api {
    private List<String> paths;
    private List<String> methods;
    private List<String> produces;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getMethods() {
        return methods;
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    public List<String> getProduces() {
        return produces;
    }

    public void setProduces(List<String> produces) {
        this.produces = produces;
    }
}
