/*
 * Documents classes that carry Dubbo's DubboService annotation, either on the class or on the
 * element that ClassDocUtils.getSuperElement returns. matchApiClass keeps the found annotation as
 * a shared DocParseState attribute, and parseApiMethod reads it back for every method, so matching
 * must run before method parsing for the same class. beforeParseClass and afterParseClass bracket
 * a class with its DubboInfo, and beforeParseSuperClass and afterParseSuperClass bracket each
 * source element with its Artifact. getApiDocs selects the interfaces whose javadoc is parsed.
 * Each parsed method becomes a DubboApi that carries whatever DubboInfo and Artifact are stored at
 * that moment.
 */
package com.jalverio.doc.adapter.api;

import com.jalverio.doc.adapter.ApiMethodAdapter;
import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.Artifact;
import com.jalverio.doc.doclet.pojo.DubboApi;
import com.jalverio.doc.doclet.pojo.DubboInfo;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.ApiMethodParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.ProjectUtils;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.TreePath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;

/**
 * Dubbo-Api适配器
 */
public class DubboApiAdapter extends BaseApiAdapter {

    /**
     * DubboInfo在DocParseState存储的KeyName
     */
    private static final String STR_DUBBO_INFO = "DUBBO_INFO";

    /**
     * Dubbo API注解在DocParseState存储的KeyName
     */
    private static final String STR_DUBBO_ANNOTATION = "DUBBO_ANNOTATION";

    /**
     * Artifact在DocParseState存储的KeyName
     */
    private static final String STR_ARTIFACT = "ARTIFACT";

    @Override
    public ApiTypeEnum getApiType() {
        return ApiTypeEnum.DUBBO;
    }

    @Override
    protected boolean matchApiClass(DuoDocParseState state) {
        var annotationDesc = getDubboApiClassAnnotation(state);
        // The annotation is kept under STR_DUBBO_ANNOTATION because parseApiMethod runs later for
        // the same class and can reach it only through this attribute.
        DocParseState.setAttribute(STR_DUBBO_ANNOTATION, annotationDesc);
        return annotationDesc != null;
    }

    @Override
    public void parseApiMethod(ApiClassParseState state, Element method) {

        AnnotationMirror annotationDesc = (AnnotationMirror) DocParseState.getAttribute(STR_DUBBO_ANNOTATION);
        // Without a stored DubboService annotation the method is skipped, and no DubboApi is
        // created for it.
        if (annotationDesc == null) {
            return;
        }

        // 获取方法解析信息
        var methodState = new ApiMethodParseState(state, method, annotationDesc);

        // 解析方法参数的泛型
        var parameterizedTypeMap = ClassDocUtils.getMethodParameterizedTypeMap(methodState);
        // Generic parameter types are worked out from methodState and attached to it before
        // ApiMethodAdapter.parse reads that state.
        methodState.setParameterizedTypeMap(parameterizedTypeMap);

        // 解析Api接口方法
        var api = ApiMethodAdapter.parse(methodState, DubboApi.class);

        // 设置Dubbo类信息
        DubboInfo dubboInfo = (DubboInfo) DocParseState.getAttribute(STR_DUBBO_INFO);
        // This is the DubboInfo that beforeParseClass built from the class's own annotations. It
        // can be null when the DubboService annotation sits only on the super element, because
        // getDubboInfo never looks there.
        api.setDubboInfo(dubboInfo);

        // 设置记录Artifact信息
        Artifact artifact = (Artifact) DocParseState.getAttribute(STR_ARTIFACT);
        // beforeParseSuperClass sets the Artifact and afterParseSuperClass removes it, so a method
        // parsed outside that pair gets whatever the attribute holds at that time.
        api.setArtifact(artifact);
    }

    @Override
    public List<Element> getApiDocs(DuoDocParseState state, ClassTree classTree) {
        var docs = new ArrayList<Element>();

        var implementsClause = classTree.getImplementsClause();
        // Unlike the base adapter, which returns the class itself, this returns only interfaces. A
        // class with no implements clause yields an empty list even when it has a super class.
        if (CollectionUtils.isEmpty(implementsClause)) {
            // 不存在接口,可能只有父类
            return List.of();
        }
        CompilationUnitTree cu = state.getCurrentClassTreePath().getCompilationUnit();
        // Each implemented interface contributes its source-backed direct super interfaces, then
        // itself. For class A implements B, where B extends C and both have source here, the list
        // is [C, B].
        implementsClause.forEach(tree -> {
            List<Element> elements = getApiDocs(cu, tree);
            docs.addAll(elements);
        });
        return docs;
    }

    /**
     * 根据类的定义解析为Element列表
     *
     * @param cu   CompilationUnitTree
     * @param tree Tree实现接口的类型
     * @return List of Element
     */
    private List<Element> getApiDocs(CompilationUnitTree cu, Tree tree) {
        var docs = new ArrayList<Element>();
        // 获取接口对应的Element
        TreePath path = DuoDocParseState.getDocTrees().getPath(cu, tree);
        Element element = DuoDocParseState.getDocTrees().getElement(path);
        // An interface without source here (from a compiled library) has no javadoc to document.
        if (element == null || DuoDocParseState.getDocTrees().getPath(element) == null) {
            return docs;
        }
        // 遍历接口的父接口
        List<? extends TypeMirror> superInterfaces = ((TypeElement) element).getInterfaces();
        // Only one level is walked: super interfaces of those super interfaces are not added.
        if (CollectionUtils.isNotEmpty(superInterfaces)) {
            superInterfaces.forEach(si -> {
                // Super interfaces that are not declared types, or that have no source path here,
                // are left out.
                if (si instanceof DeclaredType dt && DuoDocParseState.getDocTrees().getPath(dt.asElement()) != null) {
                    docs.add(dt.asElement());
                }
            });
        }

        docs.add(element);
        return docs;
    }

    /**
     * 获取Dubbo服务类的DubboService注解
     *
     * @param state DuoDocParseState
     * @return AnnotationMirror
     */
    private AnnotationMirror getDubboApiClassAnnotation(DuoDocParseState state) {
        Element currentElement = state.getCurrentElement();

        // 先检查自己
        AnnotationMirror annotationDesc = AnnotationUtils.getClassAnnotation(currentElement, "org.apache.dubbo.config.annotation.DubboService");
        // The class's own annotation wins; only when the class lacks one is the single element
        // from getSuperElement checked.
        if (annotationDesc != null) {
            return annotationDesc;
        }
        // 不存在,走直接的接口检查
        Element superElement = ClassDocUtils.getSuperElement(currentElement);
        if (superElement != null) {
            // 检查接口注解
            return AnnotationUtils.getClassAnnotation(superElement, "org.apache.dubbo.config.annotation.DubboService");
        }
        return null;
    }

    @Override
    public void beforeParseClass(DocParseState state, ClassTree classTree) {
        // The cast requires the state passed in to be a DuoDocParseState.
        var duoState = (DuoDocParseState) state;
        DubboInfo dubboInfo = getDubboInfo(duoState);
        // The DubboInfo is stored for the whole class so parseApiMethod can attach it to each
        // method; afterParseClass removes it when the class is done.
        DocParseState.setAttribute(STR_DUBBO_INFO, dubboInfo);
    }

    @Override
    public void afterParseClass(DocParseState state, ClassTree classTree) {
        DocParseState.removeAttribute(STR_DUBBO_INFO);
    }

    @Override
    public void beforeParseSuperClass(DocParseState state, Element sourceElement) {
        // 需要把 artifact 传递给子类的方法
        var tp = DuoDocParseState.getDocTrees().getPath(sourceElement);
        // ProjectUtils.getArtifact maps the source file path of the element being parsed to its
        // Artifact, so getPath must find source for sourceElement.
        String filePath = tp.getCompilationUnit().getSourceFile().getName();

        Artifact artifact = ProjectUtils.getArtifact(filePath);
        DocParseState.setAttribute(STR_ARTIFACT, artifact);
    }

    @Override
    public void afterParseSuperClass(DocParseState state, Element sourceElement) {
        DocParseState.removeAttribute(STR_ARTIFACT);
    }

    /**
     * 获取Dubbo相关的注解信息
     *
     * @param state DuoDocParseState
     * @return DubboInfo
     */
    private DubboInfo getDubboInfo(DuoDocParseState state) {
        Element currentElement = state.getCurrentElement();
        List<? extends AnnotationMirror> annotationMirrors = currentElement.getAnnotationMirrors();
        // Annotations are matched by their fully qualified type name. The first DubboService found
        // is used, and null is returned when the class itself has none.
        for (AnnotationMirror annotationMirror : annotationMirrors) {
            var annotationName = annotationMirror.getAnnotationType().toString();
            if (!"org.apache.dubbo.config.annotation.DubboService".equals(annotationName)) {
                continue;
            }

            // 解析参数
            Map<String, Object> map = AnnotationUtils.getAnnotationValuesMap(annotationMirror);
            DubboInfo dubboInfo = new DubboInfo();
            // Six attributes are copied into DubboInfo: timeout and retries are read as integers,
            // while version, group, interfaceName and path are read as strings.
            dubboInfo.setTimeout(AnnotationUtils.getAnnotationIntegerValue(map, "timeout"));
            dubboInfo.setVersion(AnnotationUtils.getAnnotationStringValue(map, "version"));
            dubboInfo.setGroup(AnnotationUtils.getAnnotationStringValue(map, "group"));
            dubboInfo.setInterfaceName(AnnotationUtils.getAnnotationStringValue(map, "interfaceName"));
            dubboInfo.setRetries(AnnotationUtils.getAnnotationIntegerValue(map, "retries"));
            dubboInfo.setPath(AnnotationUtils.getAnnotationStringValue(map, "path"));
            return dubboInfo;
        }
        return null;
    }
}
