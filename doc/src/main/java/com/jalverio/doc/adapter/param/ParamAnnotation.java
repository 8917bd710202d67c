package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;

import javax.lang.model.element.AnnotationMirror;

/**
 * function: 参数注解分析接口 <br/>
 */
public interface ParamAnnotation {

    /**
     * 返回注释完整类型，例如 org.springframework.web.bind.annotation.RequestParam
     * @return
     */
    String getAnnotationFullClass();


    /**
     * 返回注释文档表述名称，例如 @RequestParam
     * @return
     */
    String getDocAnnotation();

    /**
     * 对声明注释的参数进行分析处理
     * @param param 参数对象
     * @param annotationDesc 注释对象
     */
    void analyse(EntityRef param, AnnotationMirror annotationDesc);
}
