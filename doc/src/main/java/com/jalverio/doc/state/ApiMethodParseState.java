/*
 * Carries the inputs for parsing a single API method: the enclosing class context, the method
 * element and the API annotation found on it. The parameterized type map is the only mutable part.
 * It stays null until a caller sets it, so readers must handle the unset case.
 */
package com.jalverio.doc.state;

import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;

public class ApiMethodParseState {
    private final ApiClassParseState state;
    private final Element method;
    private final AnnotationMirror apiAnnotation;
    /**
     * Maps type variable names to actual types for this method; it is null until
     * setParameterizedTypeMap is called.
     */
    private Map<String,TypeMirror> parameterizedTypeMap;

    public ApiMethodParseState(ApiClassParseState state,Element method,AnnotationMirror apiAnnotation){
        this.apiAnnotation=apiAnnotation;
        this.method=method;
        this.state=state;
    }

    public ApiClassParseState getState() {
        return state;
    }

    public Element getMethod() {
        return method;
    }

    public AnnotationMirror getApiAnnotation() {
        return apiAnnotation;
    }


    public void setParameterizedTypeMap(Map<String, TypeMirror> parameterizedTypeMap) {
        this.parameterizedTypeMap = parameterizedTypeMap;
    }

    public Map<String, TypeMirror> getParameterizedTypeMap() {
        return parameterizedTypeMap;
    }
}
