/*
 * Gives Spring MVC parameter handlers one shared way to rename the documented parameter from the
 * annotation's value or name attribute.
 */
package com.jalverio.doc.adapter.param;

import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.utils.AnnotationUtils;

import javax.lang.model.element.AnnotationMirror;

/**
 * SpringMVC参数解析基类 <br/>
 *
 * @see ParamAnnotation
 */
public abstract class BaseSpringMvcParamAnnotation extends BaseParamAnnotation{

    /**
     * 重置参数名
     * @param param
     * @param annotationMirror
     */
    protected void paramNameReset(final EntityRef param, final AnnotationMirror annotationMirror){
        // A null annotation leaves the parameter name unchanged.
        if(annotationMirror == null){
            return;
        }

        String value = AnnotationUtils.getStringValue(annotationMirror, "value");
        // value takes priority and name is read only when value is absent or empty, so
        // @PathVariable(name="id") renames the parameter to id. When both are empty the name stays
        // as it was.
        if(value!=null && value.length()>0){
            //设置生成文档的参数名
            param.setName(value);
            return;
        }

        value = AnnotationUtils.getStringValue(annotationMirror, "name");
        if(value!=null && value.length()>0){
            //设置生成文档的参数名
            param.setName(value);
        }
    }
}
