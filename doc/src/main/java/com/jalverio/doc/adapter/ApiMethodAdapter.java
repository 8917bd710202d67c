/*
 * Builds one documented API entry from a single method of an API class and appends it to the
 * current section. Block tags come from both the class and the method javadoc, and the class tags
 * win for the no-mock and no-invoke flags. The name, comment and order each fall back step by
 * step. The response and request parameters are resolved into entity references, with type
 * variables mapped to actual types. A code and an MD5 key identify the entry, and git blame is
 * attached for the method's first line. Because the default order depends on how many entries the
 * section already holds, the order in which methods are parsed matters.
 */
package com.jalverio.doc.adapter;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.AnnotationInfo;
import com.jalverio.doc.doclet.pojo.Api;
import com.jalverio.doc.doclet.pojo.CodeBlame;
import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.doclet.pojo.Link;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.exceptions.DuoDocException;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.ApiMethodParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.ClassUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.CommentUtils;
import com.jalverio.doc.utils.EntityUtils;
import com.jalverio.doc.utils.GitUtils;
import com.jalverio.doc.utils.LinkUtils;
import com.jalverio.doc.utils.MD5Utils;
import com.jalverio.doc.utils.StringUtils;
import com.jalverio.doc.utils.TagUtils;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.DocSourcePositions;
import com.sun.source.util.TreePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVariable;

public class ApiMethodAdapter {

  /**
   * 解析 ApiMethod
   *
   * @param apiMethodParseState API方法解析状态对象
   * @param clazz               实现Api的类
   * @param <T>                 实现Api的类所对应的泛型
   * @return 实现Api的类
   */
  public static <T extends Api> T parse(ApiMethodParseState apiMethodParseState, Class<T> clazz) {
    Element method = apiMethodParseState.getMethod();
    ApiClassParseState apiClassParseState = apiMethodParseState.getState();
    Section section = apiClassParseState.getSection();
    List<Api> apis = section.getApis();
    DuoDocParseState classState = apiClassParseState.getState();

    // 类注释上的标记，如 @noMock、@noInvoke
    DocCommentTree commentTree =
            DuoDocParseState.getDocTrees().getDocCommentTree(classState.getCurrentElement());

    // Without a class javadoc the tag list is empty, so every tag lookup below falls back to its
    // default.
    List<? extends DocTree> classTags = commentTree == null ? List.of() : commentTree.getBlockTags();
    // For these two flags only null versus non-null matters later; the tag's text is ignored.
    String noMock = TagUtils.getValue(classTags, DuoDocletConfig.tagNoMock, null);
    String noInvoke = TagUtils.getValue(classTags, DuoDocletConfig.tagNoInvoke, null);

    // 方法注释上的标记
    DocCommentTree methodCommentTree =
            DuoDocParseState.getDocTrees().getDocCommentTree(method);
    List<? extends DocTree> tags = methodCommentTree == null ? List.of() : methodCommentTree.getBlockTags();

    String apiName = TagUtils.getValue(tags, DuoDocletConfig.tagApi, null);
    String since = TagUtils.getValue(tags, DuoDocletConfig.tagSince, null);
    String deprecated = TagUtils.getValue(tags, DuoDocletConfig.tagDeprecated, null);

    String returnComment = TagUtils.getValue(tags, DuoDocletConfig.tagReturn, null);
    String author = TagUtils.getValue(tags, DuoDocletConfig.tagAuthor, null);
    String apiKey = TagUtils.getValue(tags, DuoDocletConfig.tagApiKey, null);
    Integer order = TagUtils.getIntegerValue(tags, DuoDocletConfig.tagApiSort);

    // 如果类上未设置，则使用方法上的标记
    if (noMock == null) {
      noMock = TagUtils.getValue(tags, DuoDocletConfig.tagNoMock, null);
    }
    if (noInvoke == null) {
      noInvoke = TagUtils.getValue(tags, DuoDocletConfig.tagNoInvoke, null);
    }

    // 获取方法注释，未指定API名称时取第一行作为名称
    String comment = CommentUtils.getComment(methodCommentTree);
    // Without an API tag, the first comment line becomes the name and the rest stays as the
    // comment.
    if (StringUtils.isEmpty(apiName) && StringUtils.isNotEmpty(comment)) {
      apiName = StringUtils.firstLine(comment);
      comment = StringUtils.afterFirstLine(comment);
    }

    // Last fallback: with neither an API tag nor a comment, the name is the method's simple name,
    // e.g. getById.
    if (StringUtils.isEmpty(apiName)) {
      apiName = method.getSimpleName().toString();
    }

    T api = ClassUtils.instantiateClass(clazz);
    api.setName(apiName);
    api.setComment(comment == null ? null : comment.trim());
    api.setSince(since);
    api.setAuthor(author);
    api.setDeprecated(deprecated);
    api.setType(apiClassParseState.getApiAdapter().getApiType().getType());
    // Without a sort tag, order is the current entry count plus the configured default; with two
    // entries already and a default of 100, this one gets 102.
    api.setOrder(
            order == null ? apis.size() + DuoDocletConfig.defaultApiSort : order);
    api.setNoMock(noMock != null);
    api.setNoInvoke(noInvoke != null);

    // 设置API扩展链接
    String docComment = DuoDocParseState.getElements().getDocComment(method);
    if (StringUtils.isNotEmpty(docComment)) {
      List<Link> links = toLinks(docComment);
      api.setLinks(links);
    }
    // 可选添加注解信息
    List<AnnotationInfo> annotations = AnnotationUtils.getParamAnnotations(method.getAnnotationMirrors());
    if (CollectionUtils.isNotEmpty(annotations)) {
      api.setAnnotations(annotations);
    }

    // 获取方法中的泛型类型列表
    Map<String, TypeMirror> parameterizedTypeMap = apiMethodParseState.getParameterizedTypeMap();

    // Only executable elements are handled; any other element kind throws below and adds nothing
    // to the section.
    if (method instanceof ExecutableElement) {
      ExecutableElement methodElement = (ExecutableElement) method;
      // 获取响应参数
      TypeMirror returnType = methodElement.getReturnType();
      EntityRef response = EntityUtils.
              getEntityRef(returnType, apiMethodParseState.getState().getState(), parameterizedTypeMap);
      response.setComment(returnComment);
      api.setResponse(response);

      // 获取请求参数
      List<EntityRef> params = getParameters(apiMethodParseState, methodElement);
      api.setRequestParams(params);

      // 获取Api的编码
      String apiCode = section.getCode() + "." + method.getSimpleName().toString();
      api.setCode(apiCode);
      // 如果注释中存在@apiKey则使用当前值，否则重新生成
      // 算法： 类型 + api编码 + 方法参数签名
      if (StringUtils.isNotEmpty(apiKey)) {
        api.setKey(apiKey);
      } else {
        // javac renders a method as its name plus parameter types, e.g.
        // "getById(java.lang.Long,java.lang.String)". Cutting at "(" and spacing the commas hashes
        // type + code + "(java.lang.Long, java.lang.String)".
        String methodSign = method.toString();
        methodSign = methodSign.substring(methodSign.indexOf("("));
        methodSign = methodSign.replace(",", ", ");
        String key = MD5Utils.md5(api.getType() + apiCode +
                methodSign
        );
        api.setKey(key);
      }

      // 获取Git提交信息
      TreePath path = DuoDocParseState.getDocTrees().getPath(method);
      CompilationUnitTree cu = path.getCompilationUnit();
      DocSourcePositions sourcePositions = DuoDocParseState.getSourcePositions();
      // The method tree's start offset in its compilation unit is converted to a 1-based line
      // number, which is the line passed to blame.
      long startPosition = sourcePositions.getStartPosition(cu, path.getLeaf());
      long lineNum = cu.getLineMap().getLineNumber(startPosition);
      // 根据行号获取Git提交信息
      File file = new File(cu.getSourceFile().getName());
      // Blame is looked up only when the source file name resolves to an existing file; otherwise
      // the entry has no blame.
      if (file.exists()) {
        CodeBlame blame = GitUtils.fileGitBlames(file, (int) lineNum);
        api.setBlame(blame);
      }


      // 添加到章节
      apis.add(api);

    } else {
      throw new DuoDocException("未解析的方法类型: " + method.getClass().getName());
    }

    return api;
  }

  /**
   * 将注释转换为Link列表
   *
   * @param comment 整个Api的注释信息
   * @return 链接列表
   */
  private static List<Link> toLinks(String comment) {
    // Lines are trimmed before the prefix test, so indented or leading-space link lines also
    // count; the text after the tag is trimmed and kept.
    String[] lines = comment.split("\n");
    List<String> links = new ArrayList<>();
    for (String line : lines) {
      line = line.trim();
      if (line.startsWith(DuoDocletConfig.tagLink)) {
        links.add(line.substring(DuoDocletConfig.tagLink.length()).trim());
      }
    }
    // Returns null rather than an empty list when no link line is found, so the entry's links stay
    // null.
    return CollectionUtils.isNotEmpty(links) ? LinkUtils.toLinks(links) : null;
  }

  /**
   * 获取方法参数列表
   *
   * @param apiMethodParseState API方法解析状态对象
   * @param methodElement       方法元素
   * @return 参数列表
   */
  private static List<EntityRef> getParameters(ApiMethodParseState apiMethodParseState, ExecutableElement methodElement) {
    List<EntityRef> params = new ArrayList<>();

    List<? extends VariableElement> parameters = methodElement.getParameters();
    if (CollectionUtils.isEmpty(parameters)) {
      // Methods without parameters get an empty list, never null.
      return params;
    }

    DuoDocParseState duoDocParseState = apiMethodParseState.getState().getState();
    // This map is built from the current class element, unlike the method-level map used for the
    // response. It resolves type variables declared on the class, such as T in a generic base
    // service.
    Map<String, TypeMirror> parameterizedTypeMap = ClassDocUtils.getClassParameterizedTypeMap(
            duoDocParseState.getCurrentElement());
    DocCommentTree methodCommentTree = DuoDocParseState.getDocTrees().getDocCommentTree(methodElement);
    // 方法注释上的标记，比如 @param
    List<? extends DocTree> paramTags = methodCommentTree == null ? List.of() : methodCommentTree.getBlockTags();

    // 处理方法的参数 @param
    parameters.forEach(parameter -> {
      // 参数类型
      TypeMirror parameterType = parameter.asType();
      // 如果参数为泛型，则需要从Class转换成实际的类型
      if (parameterType instanceof TypeVariable) {
        TypeVariable typeVariable = (TypeVariable) parameterType;
        String typeName = typeVariable.toString();
        // Lookup is by the variable's name, e.g. "T". An unmapped variable is passed on unchanged
        // as the raw type variable.
        TypeMirror methodType = parameterizedTypeMap.get(typeName);
        if (methodType != null) {
          parameterType = methodType;
        }
      }

      // 参数名称
      String paramName = parameter.getSimpleName().toString();
      EntityRef paramEntityRef = EntityUtils.getEntityRef(parameterType, duoDocParseState, parameterizedTypeMap);
      // 获取 @param [param-name] 标记对应的值
      if (paramTags != null) {
        // When several @param tags share the name, only the first value is used; none leaves the
        // comment null.
        List<String> paramComments = TagUtils.getParamValues(paramTags, paramName);
        paramEntityRef.setComment(
                paramComments.isEmpty() ? null :
                        paramComments.get(0));
      }
      paramEntityRef.setName(paramName);

      // 解析参数上对应的注解
      AnnotationUtils.parseParamAnnotations(paramEntityRef, parameter);

      params.add(paramEntityRef);
    });

    return params;
  }

}
