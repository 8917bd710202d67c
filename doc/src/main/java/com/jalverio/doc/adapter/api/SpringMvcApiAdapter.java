/*
 * Recognizes Spring MVC controller classes and fills in the REST details of each handler method. A
 * class counts as an API when its current element carries an annotation whose type is a key of
 * SpringMvcConstants.METHOD_MAPPINGS, and that same annotation supplies the base paths. For each
 * method, parseApiMethod finds the method's own mapping annotation and builds a RestApi through
 * ApiMethodAdapter.parse. It then sets the HTTP methods, the paths (each class path joined with
 * each method path) and the produces list, all read from that annotation.
 */
package com.jalverio.doc.adapter.api;

import com.jalverio.doc.adapter.ApiMethodAdapter;
import com.jalverio.doc.constants.SpringMvcConstants;
import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.RestApi;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.ApiMethodParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;

/**
 * SpringMVC的API方法解析器
 */
public class SpringMvcApiAdapter extends BaseApiAdapter {

    /**
     * 注释方法值，例如@RequestMapping(value="")
     */
    private static final String VALUE = "value";

    /**
     * 注释方法值，例如: @RequestMapping(method=RequestMethod.POST)
     */
    private static final String METHOD = "method";

    @Override
    public ApiTypeEnum getApiType() {
        return ApiTypeEnum.RESTFUL;
    }


    /**
     * The class matches only when getRestApiClassAnnotation finds a mapping annotation on the
     * state's current element.
     */
    @Override
    protected boolean matchApiClass(final DuoDocParseState state) {
        return getRestApiClassAnnotation(state)!=null;
    }


    @Override
    public void parseApiMethod(final ApiClassParseState state, final Element methodElement) {

        //提取类的API注释
        final AnnotationMirror apiAnnotation = getRestApiClassAnnotation(state.getState());

        // Without a class-level mapping annotation the method is skipped, so no RestApi is built
        // for it.
        if(apiAnnotation==null){
            return;
        }

        // The method state bundles the class state, the method element and the class mapping
        // annotation for the helpers below.
        final ApiMethodParseState apiMethodParseState = new ApiMethodParseState(state, methodElement, apiAnnotation);

        //初始化泛型类型
        final Map<String, TypeMirror> parameterizedTypeMap = ClassDocUtils.getMethodParameterizedTypeMap(apiMethodParseState);
        // The type-variable map is stored on the state before ApiMethodAdapter.parse receives that
        // state.
        apiMethodParseState.setParameterizedTypeMap(parameterizedTypeMap);

        AnnotationMirror methodRequestMappingAnnotation = null;

        //提取方法的RequestMapping注释
        final List<? extends AnnotationMirror> annotationMirrors = apiMethodParseState.getMethod().getAnnotationMirrors();
        // Takes the first annotation whose type name is a key of METHOD_MAPPINGS; any later
        // mapping annotations are ignored.
        for (AnnotationMirror annotationMirror : annotationMirrors) {
            //注释名称
            final String annotationName = annotationMirror.getAnnotationType().toString();

            if(SpringMvcConstants.METHOD_MAPPINGS.containsKey(annotationName)){
                methodRequestMappingAnnotation = annotationMirror;
                break;
            }
        }

        // A method with no mapping annotation gets no RestApi.
        if(methodRequestMappingAnnotation==null){
            return;
        }

        // Builds the common API record from the method state; the Spring-specific methods, paths
        // and produces are set on it below.
        final RestApi api = ApiMethodAdapter.parse(apiMethodParseState, RestApi.class);

        //提取方法支持的方法类型
        List<String> methods = getApiMethods(methodRequestMappingAnnotation);

        //提取类的RequestMapping注释
        final ApiClassParseState apiClassParseState = apiMethodParseState.getState();
        // The class mapping is looked up again through the class state; its value list gives the
        // base paths joined with the method's paths.
        final AnnotationMirror apiClassAnnotationDesc = getRestApiClassAnnotation(apiClassParseState.getState());

        //提取API路径
        List<String> apiPaths = getApiPaths(apiClassAnnotationDesc, methodRequestMappingAnnotation);

        //提取produces
        List<String> produces = getApiProduces(methodRequestMappingAnnotation);
        api.setProduces(produces);

        api.setPaths(apiPaths);
        api.setMethods(methods);
    }


    /**
     * 提取{@link RequestMapping#produces()}的值
     * @param methodRequestMappingAnnotation
     * @return {@link RequestMapping#produces()}
     */
    protected List<String> getApiProduces(final AnnotationMirror methodRequestMappingAnnotation) {
        // A missing annotation and a missing produces attribute both give an empty list, never
        // null, so callers can iterate without a check.
        if (methodRequestMappingAnnotation == null) {
            return new ArrayList<>();
        }

        //提取produces
        List<String> produces = AnnotationUtils.getAnnotationValues(methodRequestMappingAnnotation, "produces");
        if (produces != null) {
            return produces;
        } else {
            produces = new ArrayList<>();
        }
        return produces;
    }


    /**
     * 提取API路径
     * @param controllerClassAnnotation
     * @param controllerMethodAnnotation
     * @return
     */
    protected List<String> getApiPaths(final AnnotationMirror controllerClassAnnotation,
            final AnnotationMirror controllerMethodAnnotation ) {
        // Both helpers return at least one entry (an empty string when no value is given), so the
        // nested loops always yield at least one path. Base ["/user"] with method ["list",
        // "/detail"] gives "/user/list" and "/user/detail".
        List<String> basePaths = getRequestMappingPaths(controllerClassAnnotation);
        List<String> paths = getRequestMappingPaths(controllerMethodAnnotation);

        //处理相对路径
        List<String> apiPaths = new ArrayList<>();

        for (String basePath : basePaths) {
            for (String path : paths) {
                String apiPath = null;
                // Joins the two parts with exactly one slash: "/user/" + "/list" and "user" +
                // "list" both give "user/list" or "/user/list". An empty method path adds no slash.
                if (basePath.endsWith("/")) {
                    if (path.startsWith("/")) {
                        apiPath = basePath + path.substring(1);
                    } else {
                        apiPath = basePath + path;
                    }
                } else {
                    if (path.startsWith("/")) {
                        apiPath = basePath + path;
                    } else {
                        // With no class mapping the base is "", so method path "list" becomes
                        // "/list" here.
                        apiPath = path.isEmpty() ? basePath : basePath + "/" + path;
                    }
                }
                // Forces a leading slash. Two empty parts give "/", and
                // "user/list" becomes "/user/list".
                if (!apiPath.startsWith("/")) {
                    apiPath = "/" + apiPath;
                }
                // Duplicates are dropped in first-seen order: base ["/a", "/a/"] with method ["b"]
                // gives "/a/b" twice, but it is kept once.
                if (!apiPaths.contains(apiPath)) {
                    apiPaths.add(apiPath);
                }
            }
        }

        return apiPaths;
    }


    /**
     * 提取{@link RequestMapping#value()}的值
     * @param methodRequestMappingAnnotation
     * @return
     */
    private List<String> getRequestMappingPaths(final AnnotationMirror methodRequestMappingAnnotation) {

        // A null annotation yields one empty path, so that side adds nothing to the joined path.
        if (methodRequestMappingAnnotation == null) {
            List<String> path = new ArrayList<>();
            path.add("");
            return path;
        }

        //提取value值
        List<String> paths = AnnotationUtils.getAnnotationValues(methodRequestMappingAnnotation, VALUE);

        // An empty or absent value attribute also becomes a single empty path, so the joined path
        // is just the other side's path.
        if (CollectionUtils.isEmpty(paths)) {
            if (paths == null) {
                paths = new ArrayList<>();
            }
            paths.add("");
        }

        return paths;
    }

    /**
     * 解析支持的方法类型
     * @param annotation
     * @return
     */
    protected List<String> getApiMethods(AnnotationMirror annotation){
        // An explicit method attribute, such as method=RequestMethod.POST, wins over the verb
        // implied by the annotation type.
        List<String> methods = AnnotationUtils.getAnnotationValues(annotation, METHOD);
        if (CollectionUtils.isNotEmpty(methods)) {
            return methods;
        }

        //从注释类型中提取对应请求方法GET、POST等
        String annotationFullClass = annotation.getAnnotationType().toString();
        // For shortcut annotations the verb comes from the METHOD_MAPPINGS entry for the
        // annotation's type name.
        String method = SpringMvcConstants.METHOD_MAPPINGS.get(annotationFullClass);

        //如果不是预置的 GET、POST啥的，就获取method的值
        if (StringUtils.isEmpty(method)) {
            methods = AnnotationUtils.getAnnotationValues(annotation, METHOD);
        }

        // The mapped verb is added only when no method list came back at all; a non-null empty
        // list skips this step.
        if (methods == null) {
            methods = new ArrayList<>();
            methods.add(method);
        }

        //兼容所有方法
        if (CollectionUtils.isEmpty(methods)) {
            // An empty list ends as a single empty string, which stands for all HTTP methods.
            methods.add("");
        }

        return methods;
    }


    /**
     * 提取当前元素上的请求映射注释
     * @param state
     * @return
     */
    protected AnnotationMirror getRestApiClassAnnotation(final DuoDocParseState state){

        // Returns the first annotation on the current element whose type name is a METHOD_MAPPINGS
        // key, or null when there is none.
        for (AnnotationMirror annotationMirror : state.getCurrentElement().getAnnotationMirrors()) {
            //注释名称
            final String annotationName = annotationMirror.getAnnotationType().toString();

            if(SpringMvcConstants.METHOD_MAPPINGS.containsKey(annotationName)){
                return annotationMirror;
            }
        }

        return null;
    }

}
