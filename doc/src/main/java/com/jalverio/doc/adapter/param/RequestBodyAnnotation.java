/*
 * Describes @RequestBody parameters. It extends BaseParamAnnotation directly rather than the
 * Spring base, so the parameter name is never changed.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;

import javax.lang.model.element.AnnotationMirror;

/**
 * 处理@RequestBody注释 <br/>
 *
 * @see org.springframework.web.bind.annotation.RequestBody
 */
public class RequestBodyAnnotation extends BaseParamAnnotation {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnnotationFullClass() {
        return "org.springframework.web.bind.annotation.RequestBody";
    }

    @Override
    public String getDocAnnotation() {
        return "@RequestBody";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void analyse(EntityRef param, AnnotationMirror annotationMirror) {
        // The parameter is required in every case, even when the annotation is null, and no
        // attribute is read.
        param.setRequired(true);
    }
}
