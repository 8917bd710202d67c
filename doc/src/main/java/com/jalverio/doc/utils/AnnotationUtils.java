/*
 * Reads annotation metadata through the javax.lang.model API and turns it into AnnotationInfo and
 * AnnotationParam objects for the documentation model. It also routes annotations found on
 * endpoint parameters to the registered ParamAnnotation handlers. The static block fills
 * REST_API_PARAM_ANNOTATION_MAP before any method runs, and parseParamAnnotations looks handlers
 * up there by the annotation's qualified type name. Attribute values come only from
 * AnnotationMirror.getElementValues, which leaves out defaults, so an unset attribute never
 * appears in any result. getAnnotationValuesMap yields unquoted source text, and the typed getters
 * such as getAnnotationBooleanValue then parse it, taking the first element of a list.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.adapter.param.ParamAnnotation;
import com.jalverio.doc.adapter.param.PathVariableAnnotation;
import com.jalverio.doc.adapter.param.RequestAttributeAnnotation;
import com.jalverio.doc.adapter.param.RequestBodyAnnotation;
import com.jalverio.doc.adapter.param.RequestHeaderAnnotation;
import com.jalverio.doc.adapter.param.RequestParamAnnotation;
import com.jalverio.doc.doclet.pojo.AnnotationInfo;
import com.jalverio.doc.doclet.pojo.AnnotationParam;
import com.jalverio.doc.doclet.pojo.EntityRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;

@SuppressWarnings("all")
public class AnnotationUtils {

    private static final Logger logger = Logger.getLogger(AnnotationUtils.class);
    /**
     * 注解处理类，key为spring注解的全路径，value为注解处理类
     */
    private static final Map<String, ParamAnnotation> REST_API_PARAM_ANNOTATION_MAP = new HashMap<>(16);

    static {
        // 默认的参数注解处理类
        RequestParamAnnotation paramAnnotation = new RequestParamAnnotation();
        // HashMap accepts a null key, so the request-param handler is stored under null as a
        // default as well as under its own full class name, which the next line registers.
        REST_API_PARAM_ANNOTATION_MAP.put(null, paramAnnotation);
        registryRestApiParamAnnotation(paramAnnotation);

        // Each handler is keyed by getAnnotationFullClass, and a later registration with the same
        // key replaces the earlier handler.
        PathVariableAnnotation pathVariableAnnotation = new PathVariableAnnotation();
        registryRestApiParamAnnotation(pathVariableAnnotation);

        RequestAttributeAnnotation requestAttributeAnnotation = new RequestAttributeAnnotation();
        registryRestApiParamAnnotation(requestAttributeAnnotation);

        RequestBodyAnnotation requestBodyAnnotation = new RequestBodyAnnotation();
        registryRestApiParamAnnotation(requestBodyAnnotation);

        RequestHeaderAnnotation requestHeaderAnnotation = new RequestHeaderAnnotation();
        registryRestApiParamAnnotation(requestHeaderAnnotation);
    }

    private AnnotationUtils() {
    }

    /**
     * 获取 Type 上声明的注解
     *
     * @param element        {@link Element}
     * @param annotationName 注解名称
     * @return {@link AnnotationMirror}
     */
    public static AnnotationMirror getClassAnnotation(Element element, String annotationName) {
        // Compares against the annotation type's toString, which for a declared type is its
        // qualified name, so annotationName must be fully qualified; the first match wins.
        for (AnnotationMirror annotationMirror : element.getAnnotationMirrors()) {
            String annotationTypeName = annotationMirror.getAnnotationType().toString();
            if (annotationName.equals(annotationTypeName)) {
                return annotationMirror;
            }
        }

        // Returns null when the annotation is absent; only annotations directly present on this
        // element are searched, so inherited ones are not found.
        return null;
    }

    /**
     * 获取参数注解列表
     *
     * @param paramAnnotations 注解清单
     * @return {@link List<AnnotationInfo> }
     */
    public static List<AnnotationInfo> getParamAnnotations(List<? extends AnnotationMirror> paramAnnotations) {
        List<AnnotationInfo> annotationInfoList = new ArrayList<>();
        // Converts each annotation, in input order, through getAnnotationInfo; an empty input
        // gives an empty list.
        for (AnnotationMirror annotationMirror : paramAnnotations) {
            String annotationName = annotationMirror.getAnnotationType().toString();
            if (annotationName == null) {
                continue;
            }

            // 注解信息
            AnnotationInfo annotationInfo = getAnnotationInfo(annotationMirror);
            annotationInfoList.add(annotationInfo);
        }

        return annotationInfoList;
    }

    /**
     * 获取注解参数清单
     *
     * @param annotationMirror 注解
     * @return {@link List<AnnotationParam> } 注解参数清单
     */
    public static List<AnnotationParam> getAnnotationParams(AnnotationMirror annotationMirror) {
        List<AnnotationParam> params = new ArrayList<>();
        // A null mirror yields an empty mutable list rather than null.
        if (annotationMirror == null) {
            return params;
        }

        // getElementValues holds only attributes written explicitly in source, so a defaulted
        // attribute produces no AnnotationParam.
        for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : annotationMirror.getElementValues().entrySet()) {
            AnnotationParam param = new AnnotationParam();
            params.add(param);

            param.setName(entry.getKey().getSimpleName().toString());
            param.setValues(new ArrayList<>());
            Object value = entry.getValue().getValue();
            TypeMirror returnType = entry.getKey().getReturnType();
            // The attribute's declared return type decides how values are read: arrays element by
            // element, String directly, and everything else through its text.
            switch (returnType.getKind()) {
                // 字面量，这里的key如：methods，key: value
                case ARRAY -> {
                    // Array elements are AnnotationValues whose toString is source form, so
                    // strings arrive quoted and parseAnnotationValue strips the quotes; e.g.
                    // {"/a", "/b"} gives the values [/a, /b].
                    if (value instanceof List<?> listValue) {
                        listValue.forEach(v -> parseAnnotationValue(param, v.toString()));
                    } else {
                        parseAnnotationValue(param, value.toString());
                    }

                    // Overwrites any String or Boolean type set by parseAnnotationValue, so in
                    // every branch the final type comes from the declared return type, e.g.
                    // java.lang.String[] before the clean-up below.
                    param.setValueType(returnType.toString());
                }
                // 枚举类型或字符串类型，如：produces = MediaType.APPLICATION_JSON_VALUE
                case DECLARED -> {
                    // 如果是字符串类型
                    if (returnType.toString().equals("java.lang.String")) {
                        // For a String attribute, getValue returns the string itself without
                        // quotes, so it is added unchanged.
                        param.setValueType("String");
                        param.getValues().add(value.toString());
                    } else {
                        // enum类型
                        logger.warn("未处理的注解类型：" + returnType);
                        // Other declared types, such as enums or Class attributes, get only their
                        // type name, and no values are recorded.
                        param.setValueType(returnType.toString());
                    }
                }
                // Primitive attributes such as boolean or int, e.g. required = false
                default -> {
                    // For primitives the text (e.g. false or 10) is stored, and the declared type
                    // then replaces whatever parseAnnotationValue guessed.
                    parseAnnotationValue(param, value.toString());
                    param.setValueType(returnType.toString());
                }
            }

            // 清理数组中的[]
            if (StringUtils.isNotEmpty(param.getValueType()) && param.getValueType().endsWith("[]")) {
                // Drops the trailing [] so that arrays report their element type, e.g.
                // java.lang.String[] becomes java.lang.String.
                param.setValueType(param.getValueType().substring(0, param.getValueType().length() - 2));
            }

            // 如果是基本类型的话，清理下包名
            if (EntityUtils.isJavaCoreType(param.getValueType())) {
                // Core Java types keep only the simple name, e.g. java.lang.String becomes String;
                // if there is no dot, the whole text is kept.
                param.setValueType(param.getValueType().substring(param.getValueType().lastIndexOf(".") + 1));
            }
        }

        return params;
    }

    /**
     * 注册接口参数注解处理类
     *
     * @param paramAnnotation 接口参数注解处理类
     */
    public static void registryRestApiParamAnnotation(ParamAnnotation paramAnnotation) {
        REST_API_PARAM_ANNOTATION_MAP.put(paramAnnotation.getAnnotationFullClass(), paramAnnotation);
    }

    /**
     * 处理注解值
     *
     * @param param AnnotationParam
     * @param value 注解值的文本格式
     */
    private static void parseAnnotationValue(AnnotationParam param, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }

        // 如果左右两边都带有"，就去掉两边的"
        if (value.startsWith("\"") && value.endsWith("\"")) {
            // Text wrapped in double quotes is read back as a String through JsonUtils to remove
            // the quotes, e.g. "abc" becomes abc.
            value = JsonUtils.toObject(value, String.class);
            param.setValueType("String");
        } else if (value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("FALSE")) {
            param.setValueType("Boolean");
        }

        // Appends rather than replaces, so repeated calls for one array build the values list in
        // element order.
        param.getValues().add(value);
    }

    /**
     * 获取注解信息
     *
     * @param annotationMirror 注解
     * @return {@link AnnotationInfo}
     */
    private static AnnotationInfo getAnnotationInfo(AnnotationMirror annotationMirror) {
        // Uses the simple name, so the recorded name looks like @RequestParam, without the
        // package.
        String annotationName = annotationMirror.getAnnotationType().asElement().getSimpleName().toString();

        AnnotationInfo annotationInfo = new AnnotationInfo();
        annotationInfo.setName("@" + annotationName);
        // 设置注解参数
        annotationInfo.setParams(AnnotationUtils.getAnnotationParams(annotationMirror));
        return annotationInfo;
    }

    /**
     * 处理入参注解，如：@RequestParam、@PathVariable等
     *
     * @param paramEntityRef 入参
     * @param parameter      参数注解，如@RequestParam
     */
    @SuppressWarnings("DataFlowIssue")
    public static void parseParamAnnotations(EntityRef paramEntityRef, VariableElement parameter) {
        List<? extends AnnotationMirror> paramAnnotations = parameter.getAnnotationMirrors();
        if (CollectionUtils.isEmpty(paramAnnotations)) {
            return;
        }

        for (AnnotationMirror annotationDesc : paramAnnotations) {
            String annotation = annotationDesc.getAnnotationType().toString();
            if (annotation == null) {
                continue;
            }

            // 注解信息
            AnnotationInfo annotationInfo = getAnnotationInfo(annotationDesc);
            // Every annotation is recorded on the parameter, whether or not a handler exists for
            // it, and it is recorded before any handler runs.
            addParamAnnotation(paramEntityRef, annotationInfo);

            // 处理注解上声明的入参属性值
            ParamAnnotation paramAnnotation = REST_API_PARAM_ANNOTATION_MAP.get(annotation);
            // Only annotations whose qualified name was registered get extra analysis; the handler
            // receives both the EntityRef and the mirror.
            if (paramAnnotation != null) {
                paramAnnotation.analyse(paramEntityRef, annotationDesc);
            }
        }
    }

    /**
     * 添加入参的注解
     *
     * @param param          入参
     * @param annotationInfo 注解
     */
    public static void addParamAnnotation(EntityRef param, AnnotationInfo annotationInfo) {
        if (annotationInfo == null) {
            return;
        }
        // The list is created lazily on first use, so annotations already on the same EntityRef
        // are kept and the new one is appended.
        List<AnnotationInfo> annotations = param.getAnnotations();
        if (annotations == null) {
            annotations = new ArrayList<>();
            param.setAnnotations(annotations);
        }
        annotations.add(annotationInfo);
    }

    /**
     * 获取注解参数的值。
     *
     * @param annotationMirror 注解
     * @param name             注解参数的名称
     * @return 注解属性值
     */
    public static Object getValue(AnnotationMirror annotationMirror, String name) {
        if (annotationMirror == null) {
            return null;
        }

        Map<? extends ExecutableElement, ? extends AnnotationValue> elementValues = annotationMirror.getElementValues();
        // With no explicit attributes, e.g. a bare @RequestBody, the result is null.
        if (CollectionUtils.isEmpty(elementValues)) {
            return null;
        }

        for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : elementValues.entrySet()) {
            AnnotationValue value = entry.getValue();
            if (value == null) {
                continue;
            }

            // Matches on the simple attribute name and returns the raw value, for example a String
            // without quotes, a boxed primitive, or a List of AnnotationValue for arrays.
            if (entry.getKey().getSimpleName().toString().equals(name)) {
                return value.getValue();
            }
        }

        return null;
    }

    /**
     * 获取注解String属性值
     *
     * @param annotationMirror 注解
     * @param name             注解参数的名称
     * @return 注解属性值
     */
    public static String getStringValue(AnnotationMirror annotationMirror, String name) {
        Object annotationValue = getValue(annotationMirror, name);
        // Returns null when the attribute was not written explicitly; otherwise its text goes
        // through StringUtils.cleanQuotation.
        if (annotationValue == null) {
            return null;
        }

        // 去掉首位的引号""
        return StringUtils.cleanQuotation(annotationValue.toString());
    }

    /**
     * 获取注解的值映射表。
     * <p>注意：map中记录的是注解明文内容，调用方需要结合当前类的v值，在注解所在的当前类环境字典中解析为真实的字面值</p>
     *
     * @param <T>              map的值类型，可能为普通值也可能为List
     * @param annotationMirror {@link AnnotationMirror}
     * @return 返回注解的值明文映射表
     */
    public static <T extends Object> Map<String, T> getAnnotationValuesMap(AnnotationMirror annotationMirror) {
        // Values are Strings or Lists of Strings cast unchecked to T, so the caller's T must match
        // what it reads.
        Map<String, T> annotationMap = new HashMap<>(8);
        if (annotationMirror == null) {
            return annotationMap;
        }

        annotationMirror.getElementValues().forEach((key, annotationValue) -> {
            String k = key.getSimpleName().toString();
            // Keeps only the text after a dot that is not at position 0; simple names normally
            // contain no dot, so k is usually unchanged.
            int index = k.lastIndexOf(".");
            if (index >= 1) {
                k = k.substring(index + 1);
            }
            Object v = annotationValue.getValue();
            // Array elements become their unquoted source text, e.g. value = {"x", "y"} maps value
            // to [x, y]; the list comes from Stream.toList and is unmodifiable.
            if (v instanceof List) {
                T value = (T) ((List<?>) v).stream().map(i -> AnnotationUtils.getValue(i.toString())).toList();
                annotationMap.put(k, value);
            } else {
                // A scalar is stored as its getValue text: a String attribute is already unquoted,
                // and required = false gives false.
                annotationMap.put(k, (T) AnnotationUtils.getValue(annotationValue.getValue().toString()));
            }
        });

        return annotationMap;
    }

    private static String getValue(String value) {
        // Strips surrounding quotes by reading the text back through JsonUtils; other text, such
        // as numbers or enum constants, passes through unchanged.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            return JsonUtils.toObject(value, String.class);
        }

        return value;
    }

    /**
     * 获取注解的值，提取的注解值为注解中的明文内容，没有经过格式化，调用方需要结合当前类的v值，在注解所在的当前类环境字典中解析为真实的字面值
     *
     * @param <T>              map的值类型，可能为普通值也可能为List
     * @param annotationMirror {@link AnnotationMirror}
     * @return 返回注解的值
     */
    public static <T extends Object> T getAnnotationValues(AnnotationMirror annotationMirror, String annotationName) {
        Map<String, Object> valueMap = getAnnotationValuesMap(annotationMirror);
        // Returns null when the annotation has no explicit attributes, and also when
        // annotationName is not among them.
        if (CollectionUtils.isEmpty(valueMap)) {
            return null;
        }

        return (T) valueMap.get(annotationName);
    }

    /**
     * 获取注解状态下字符串类型的属性值的真实内容
     *
     * @param annotationValueMap 注解中的属性值明文内容映射表
     * @param key                属性名称
     * @return String 具体的值内容
     */
    public static String getAnnotationStringValue(Map<String, Object> annotationValueMap, String key) {
        Object value = annotationValueMap.get(key);
        if (value == null) {
            return null;
        }

        // A list yields its first element's text and an empty list yields null, e.g. value = {"a",
        // "b"} gives a.
        if (value instanceof List<?> list) {
            if (!list.isEmpty()) {
                return list.get(0).toString();
            } else {
                return null;
            }
        }

        return value.toString();
    }

    /**
     * 获取注解boolean类型的属性值
     *
     * @param annotationValueMap 注解中的属性值明文内容映射表
     * @param key                属性名称
     * @return Boolean 具体的值内容
     */
    public static Boolean getAnnotationBooleanValue(Map<String, Object> annotationValueMap, String key) {
        Object value = annotationValueMap.get(key);
        if (value == null) {
            return null;
        }

        if (value instanceof List<?> list) {
            if (!list.isEmpty()) {
                // Boolean.parseBoolean is true only for the text true, ignoring case; any other
                // text gives false, not null.
                return Boolean.parseBoolean(list.get(0).toString());
            } else {
                return null;
            }
        }

        return Boolean.parseBoolean(value.toString());
    }

    /**
     * 获取注解int类型的属性值
     *
     * @param annotationValueMap 注解中的属性值明文内容映射表
     * @param key                属性名称
     * @return Integer 具体的值内容
     */
    public static Integer getAnnotationIntegerValue(Map<String, Object> annotationValueMap, String key) {
        Object value = annotationValueMap.get(key);
        if (value == null) {
            return null;
        }

        if (value instanceof List<?> list) {
            if (!list.isEmpty()) {
                // Integer.parseInt throws NumberFormatException for non-numeric text, such as a
                // constant name left unresolved in the map.
                return Integer.parseInt(list.get(0).toString());
            } else {
                return null;
            }
        }

        return Integer.parseInt(value.toString());
    }

    /**
     * 获取注解参数的布尔值，参数不存在时返回默认值
     *
     * @param annotationParams 注解参数映射表
     * @param key              参数名称
     * @param defaultVal       默认值
     * @return 参数的布尔值
     */
    public static Boolean getBoolean(Map<String, Serializable> annotationParams, String key, Boolean defaultVal) {
        if (annotationParams == null) {
            return defaultVal;
        }

        Serializable value = annotationParams.get(key);
        if (value == null) {
            return defaultVal;
        }

        // A present value is parsed with Boolean.parseBoolean, so anything but true gives false;
        // only a null map or a missing key yields defaultVal.
        return Boolean.parseBoolean(value.toString());
    }
}
