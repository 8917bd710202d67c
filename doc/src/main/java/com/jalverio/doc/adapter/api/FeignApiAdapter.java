/*
 * Documents classes marked with Spring's RestController annotation, on the class or on the element
 * that ClassDocUtils.getSuperElement returns, as OpenFeign APIs. Request methods, paths and
 * produces come from the inherited Spring MVC helpers. matchApiClass keeps the found annotation as
 * a shared DocParseState attribute that parseApiMethod later reads, so matching must come first
 * for the same class. A method becomes an OpenFeignApi only when it also has a Spring MVC mapping
 * annotation. Its client details come from a FeignClient annotation on the class, and its Artifact
 * from the attribute set by beforeParseSuperClass and removed by afterParseSuperClass.
 */
package com.jalverio.doc.adapter.api;

import com.jalverio.doc.adapter.ApiMethodAdapter;
import com.jalverio.doc.constants.SpringMvcConstants;
import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.Artifact;
import com.jalverio.doc.doclet.pojo.OpenFeignApi;
import com.jalverio.doc.doclet.pojo.OpenFeignClientInfo;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.ApiMethodParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.ProjectUtils;
import com.jalverio.doc.utils.StringUtils;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.TreePath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;

public class FeignApiAdapter extends SpringMvcApiAdapter {

    /**
     * Artifact在DocParseState存储的KeyName
     */
    private static final String STR_ARTIFACT = "ARTIFACT";

    /**
     * Feign API注解在DocParseState存储的KeyName
     */
    private static final String STR_FEIGN_ANNOTATION = "FEIGN_ANNOTATION";

    @Override
    public ApiTypeEnum getApiType() {
        return ApiTypeEnum.OPEN_FEIGN;
    }

    @Override
    protected boolean matchApiClass(DuoDocParseState state) {
        var annotationDesc = getOpenFeignApiClassAnnotation(state);
        // The annotation is kept for parseApiMethod, which has no other way to reach the
        // annotation found for this class.
        DocParseState.setAttribute(STR_FEIGN_ANNOTATION, annotationDesc);
        return annotationDesc != null;
    }

    @Override
    public void parseApiMethod(ApiClassParseState state, Element method) {

        AnnotationMirror annotationDesc = (AnnotationMirror) DocParseState.getAttribute(STR_FEIGN_ANNOTATION);
        // With no stored RestController annotation the method is skipped and no OpenFeignApi is
        // produced.
        if (annotationDesc == null) {
            return;
        }

        // 获取方法解析信息
        var methodState = new ApiMethodParseState(state, method, annotationDesc);

        // 解析方法参数的泛型
        var parameterizedTypeMap = ClassDocUtils.getMethodParameterizedTypeMap(methodState);
        methodState.setParameterizedTypeMap(parameterizedTypeMap);

        // 判断方法上是否存在映射注解
        AnnotationMirror methodRequestMappingAnnotation = null;
        List<? extends AnnotationMirror> annotationMirrors = methodState.getMethod().getAnnotationMirrors();
        // The first annotation whose type name is a key of SpringMvcConstants.METHOD_MAPPINGS is
        // taken, and any later mapping annotations on the same method are ignored.
        for (AnnotationMirror annotationMirror : annotationMirrors) {
            String annotationName = annotationMirror.getAnnotationType().toString();
            if (SpringMvcConstants.METHOD_MAPPINGS.containsKey(annotationName)) {
                // 存在Spring-Mvc映射,继续处理
                methodRequestMappingAnnotation = annotationMirror;
                break;
            }
        }
        // A method with no mapping annotation returns before ApiMethodAdapter.parse, so unmapped
        // methods never appear in the output.
        if (methodRequestMappingAnnotation == null) {
            return;
        }

        OpenFeignApi api = ApiMethodAdapter.parse(methodState, OpenFeignApi.class);

        // 获取api的请求类型(GET/POST/...)
        List<String> methods = getApiMethods(methodRequestMappingAnnotation);

        // 获取API类的解析信息
        ApiClassParseState apiClassParseState = methodState.getState();

        // The client info is null when the class being parsed has no FeignClient annotation of its
        // own.
        OpenFeignClientInfo clientInfo = getClientInfo(state);
        api.setClientInfo(clientInfo);

        // 获取API类的Mapping信息
        AnnotationMirror apiClassAnnotationDesc = getRestApiClassAnnotation(apiClassParseState.getState());

            // 获取api的路径
        List<String> apiPaths = getApiPaths(apiClassAnnotationDesc, methodRequestMappingAnnotation);

        // api的响应类型(application/json/...)
        List<String> produces = getApiProduces(methodRequestMappingAnnotation);

        // Produces and request methods depend only on the method mapping chosen above, while paths
        // also depend on the class annotation.
        api.setProduces(produces);
        api.setPaths(apiPaths);
        api.setMethods(methods);

        // The Artifact is present only between beforeParseSuperClass and afterParseSuperClass.
        Artifact artifact = (Artifact) DocParseState.getAttribute(STR_ARTIFACT);
        api.setArtifact(artifact);


    }

    @Override
    public List<Element> getApiDocs(DuoDocParseState state, ClassTree classTree) {

        var docs = new ArrayList<Element>();

        var implementsClause = classTree.getImplementsClause();
        // The class itself is never returned here, so a class with no implements clause yields an
        // empty list.
        if (CollectionUtils.isEmpty(implementsClause)) {
            // 不存在接口,可能只有父类
            return List.of();
        }
        CompilationUnitTree cu = state.getCurrentClassTreePath().getCompilationUnit();
        // Only directly implemented interfaces are collected, in implements-clause order and
        // without their super interfaces. An interface with no source path here is dropped because
        // there is no javadoc to parse.
        implementsClause.forEach(tree -> {
            // 获取接口对应的Element
            TreePath path = DuoDocParseState.getDocTrees().getPath(cu, tree);
            Element element = DuoDocParseState.getDocTrees().getElement(path);
            // An interface without source here (from a compiled library) has no javadoc to document.
            if (element != null && DuoDocParseState.getDocTrees().getPath(element) != null) {
                docs.add(element);
            }
        });
        return docs;
    }

    @Override
    public void beforeParseSuperClass(DocParseState state, Element sourceElement) {
        // 需要把 artifact 传递给子类的方法
        var tp = DuoDocParseState.getDocTrees().getPath(sourceElement);
        // The Artifact is derived from the source file path of the element being parsed, so
        // getPath must find source for sourceElement.
        String filePath = tp.getCompilationUnit().getSourceFile().getName();

        Artifact artifact = ProjectUtils.getArtifact(filePath);
        DocParseState.setAttribute(STR_ARTIFACT, artifact);
    }

    @Override
    public void afterParseSuperClass(DocParseState state, Element sourceElement) {
        DocParseState.removeAttribute(STR_ARTIFACT);
    }


    private OpenFeignClientInfo getClientInfo(ApiClassParseState state) {
        Element currentElement = state.getState().getCurrentElement();
        List<? extends AnnotationMirror> annotationMirrors = currentElement.getAnnotationMirrors();
        // Type names are compared in full. The first FeignClient annotation is used, and null is
        // returned when the class carries none.
        for (AnnotationMirror annotationMirror : annotationMirrors) {
            var annotationName = annotationMirror.getAnnotationType().toString();
            if (!"org.springframework.cloud.openfeign.FeignClient".equals(annotationName)) {
                continue;
            }

            // 解析参数
            Map<String, Object> map = AnnotationUtils.getAnnotationValuesMap(annotationMirror);
            OpenFeignClientInfo clientInfo = new OpenFeignClientInfo();

            // Five string attributes (path, name, contextId, url, qualifier) and two boolean ones
            // (decode404, primary) are copied into the client info.
            clientInfo.setPath(AnnotationUtils.getAnnotationStringValue(map, "path"));
            clientInfo.setName(AnnotationUtils.getAnnotationStringValue(map, "name"));
            clientInfo.setContextId(AnnotationUtils.getAnnotationStringValue(map, "contextId"));
            clientInfo.setUrl(AnnotationUtils.getAnnotationStringValue(map, "url"));
            clientInfo.setQualifier(AnnotationUtils.getAnnotationStringValue(map, "qualifier"));
            clientInfo.setDecode404(AnnotationUtils.getAnnotationBooleanValue(map, "decode404"));
            clientInfo.setPrimary(AnnotationUtils.getAnnotationBooleanValue(map, "primary"));

            // When name comes back empty, value is used instead, so a client declared only through
            // value still gets a name.
            if (StringUtils.isEmpty(clientInfo.getName())) {
                clientInfo.setName(AnnotationUtils.getAnnotationStringValue(map, "value"));
            }
            return clientInfo;
        }
        return null;
    }

    /**
     * 获取Api类的RestController注解
     *
     * @param state DuoDocParseState
     * @return AnnotationMirror
     */
    private AnnotationMirror getOpenFeignApiClassAnnotation(DuoDocParseState state) {

        Element currentElement = state.getCurrentElement();

        // 先检查自己
        AnnotationMirror annotationDesc = AnnotationUtils.getClassAnnotation(currentElement, "org.springframework.web.bind.annotation.RestController");
        if (annotationDesc != null) {
            return annotationDesc;
        }
        // 直接检查接口
        Element superElement = ClassDocUtils.getSuperElement(currentElement);
        if (superElement != null) {
            // 检查接口注解
            return AnnotationUtils.getClassAnnotation(superElement, "org.springframework.web.bind.annotation.RestController");
        }
        return null;
    }

}
