/*
 * Lists eight HTTP methods and turns a method name into its constant.
 */
package com.jalverio.doc.openapi.enums;

public enum HttpMethodEnum {
    POST,
    GET,
    PUT,
    DELETE,
    OPTIONS,
    HEAD,
    PATCH,
    TRACE;

    /**
     * Matching ignores case, so "get" and "GET" both give GET. Null or unknown input, such as
     * "CONNECT", gives null.
     */
    public static HttpMethodEnum parse(String method) {
        if (method == null) {
            return null;
        }
        for (HttpMethodEnum methodEnum : HttpMethodEnum.values()) {
            if (methodEnum.name().equalsIgnoreCase(method)) {
                return methodEnum;
            }
        }
        return null;
    }
}
