/*
 * Describes @RequestParam parameters by reading the required, defaultValue and name attributes
 * into the parameter. When a default value is present it also serves as the demo value shown in
 * the document.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.utils.AnnotationUtils;

import javax.lang.model.element.AnnotationMirror;

/**
 * 处理@RequestParam注释 <br/>
 *
 * @see org.springframework.web.bind.annotation.RequestParam
 */
public class RequestParamAnnotation extends BaseSpringMvcParamAnnotation {

    @Override
    public String getAnnotationFullClass() {
        return "org.springframework.web.bind.annotation.RequestParam";
    }

    @Override
    public String getDocAnnotation() {
        return "@RequestParam";
    }

    @Override
    public void analyse(EntityRef param,  AnnotationMirror annotationDesc) {
        //简单类型有defaultValue属性, 默认值
        boolean required = true;
        String defaultValue = null;

        //设置参数类型的demo
        if (annotationDesc != null) {

            //提取required属性
            final Object requiredVal = AnnotationUtils.getValue(annotationDesc, "required");
            if (requiredVal != null) {
                // The value is parsed from its string form, so required=false gives false. Any
                // text other than "true" (ignoring case) also gives false.
                required = Boolean.parseBoolean(requiredVal.toString());
            }

            //提取defaultValue属性
            defaultValue = AnnotationUtils.getStringValue(annotationDesc, "defaultValue");
        }

        //重置参数
        paramNameReset(param, annotationDesc);

        //设置参数是否可以不传递
        param.setRequired(required);

        // Without a defaultValue attribute, both the demo and the default value are set to null.
        param.setDemo(defaultValue);
        param.setDefaultValue(defaultValue);
    }
}
