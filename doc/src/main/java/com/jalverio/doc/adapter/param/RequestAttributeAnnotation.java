/*
 * Describes @RequestAttribute parameters by taking the documented name from the value or name
 * attribute through the shared base. The parameter is then marked required in every case, and no
 * other attribute is read.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;

import javax.lang.model.element.AnnotationMirror;

/**
 * 处理@RequestAttribute注释 <br/>
 *
 * @see org.springframework.web.bind.annotation.RequestAttribute
 */
public class RequestAttributeAnnotation extends BaseSpringMvcParamAnnotation {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnnotationFullClass() {
        return "org.springframework.web.bind.annotation.RequestAttribute";
    }

    @Override
    public String getDocAnnotation() {
        return "@RequestAttribute";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void analyse(EntityRef param, AnnotationMirror annotationMirror) {
        //重置参数
        paramNameReset(param, annotationMirror);

        //对RequestAttribute来说，不能为null!!!
        //设置参数是否可以不传递
        param.setRequired(true);
    }
}
