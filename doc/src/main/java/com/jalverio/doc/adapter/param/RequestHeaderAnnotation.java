/*
 * Records a Spring @RequestHeader parameter. analyse first lets the inherited paramNameReset set
 * the EntityRef's name from the annotation, then marks the parameter required unless the
 * annotation's required attribute is false.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;

/**
 * 处理@RequestHeader注释 <br/>
 *
 * @see org.springframework.web.bind.annotation.RequestHeader
 */
public class RequestHeaderAnnotation extends BaseSpringMvcParamAnnotation {
    @Override
    public String getAnnotationFullClass() {
        // Fully qualified type name of Spring's RequestHeader annotation.
        return "org.springframework.web.bind.annotation.RequestHeader";
    }

    @Override
    public String getDocAnnotation() {
        // Short form of the annotation, without its package, as written in source.
        return "@RequestHeader";
    }

    @Override
    public void analyse(EntityRef param, AnnotationMirror annotationMirror) {
        //重置参数
        paramNameReset(param, annotationMirror);

        //设置参数是否可以不传递，未声明required时默认为必传
        Map<String, Serializable> annotationParams = AnnotationUtils.getAnnotationValuesMap(annotationMirror);
        // An empty attribute map, or a map without required, leaves the parameter required.
        if(CollectionUtils.isNotEmpty(annotationParams)){
            boolean required = AnnotationUtils.getBoolean(annotationParams, "required", true);
            param.setRequired(required);
        }else{
            param.setRequired(true);
        }
    }
}
