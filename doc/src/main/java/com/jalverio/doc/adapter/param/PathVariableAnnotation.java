/*
 * Describes @PathVariable parameters. The documented name follows the annotation's value or name
 * attribute through the shared base, and the parameter is marked required whatever attributes the
 * annotation carries.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;

import javax.lang.model.element.AnnotationMirror;

/**
 * 处理@PathVariable注释
 * @see org.springframework.web.bind.annotation.PathVariable
 */
public class PathVariableAnnotation extends BaseSpringMvcParamAnnotation {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnnotationFullClass() {
        return "org.springframework.web.bind.annotation.PathVariable";
    }

    @Override
    public String getDocAnnotation() {
        return "@PathVariable";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void analyse(EntityRef param, AnnotationMirror annotationMirror) {
        //重置参数
        paramNameReset(param, annotationMirror);

        //对PathVariable来说，不能为null!!!
        //设置参数是否可以不传递
        param.setRequired(true);
    }


}
