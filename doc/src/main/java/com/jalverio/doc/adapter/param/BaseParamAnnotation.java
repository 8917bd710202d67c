package com.jalverio.doc.adapter.param;

/**
 * 参数注解分析基类
 */
public abstract class BaseParamAnnotation implements ParamAnnotation {
}
