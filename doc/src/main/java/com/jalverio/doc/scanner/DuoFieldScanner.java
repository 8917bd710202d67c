/*
 * Collects the documentable instance fields of one declared type as an ordered list of EntityRef.
 * The constructor checks the type for lombok.Data; without it, the constructor records the type's
 * methods by simple name so that fields can later be checked for accessor pairs. It also resolves
 * the type's generic parameters into a map that is used to replace type variables in field types.
 * visitVariable filters each field, resolves its type, and reads the required, disable and demo
 * tags from the field's doc comment. It then stores a filled EntityRef keyed by field name. The
 * scan must run before getFieldItems, which otherwise returns an empty list.
 */
package com.jalverio.doc.scanner;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.Entity;
import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.AnnotationUtils;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.CommentUtils;
import com.jalverio.doc.utils.EntityUtils;
import com.jalverio.doc.utils.StringUtils;
import com.jalverio.doc.utils.TagUtils;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVariable;
import javax.lang.model.util.ElementScanner8;

public class DuoFieldScanner extends ElementScanner8<Void, Void> {
    /**
     * 添加@Data注解后，自动创建get、set方法
     */
    private static final String LOMBOK_DATA = "lombok.Data";
    /**
     * 添加@Setter注解后，自动创建set方法
     */
    private static final String LOMBOK_SETTER = "lombok.Setter";
    /**
     * 添加@Getter注解后，自动创建get方法
     */
    private static final String LOMBOK_GETTER = "lombok.Getter";

    /**
     * Keyed by field name in visit order; a repeated name replaces the earlier entry but keeps its
     * original position.
     */
    private final Map<String, EntityRef> fieldMap = new LinkedHashMap<>(8);
    private final DuoDocParseState state;
    /**
     * Set only by lombok.Data on the type itself; when true, every non-static field counts as
     * available and no methods are collected.
     */
    private boolean classLombok = false;
    /**
     * Maps a type variable's name to its actual type, for example T to User for a Page<User>.
     */
    private Map<String, TypeMirror> parameterizedTypeMap;
    /**
     * Keyed by simple name only, so overloads collapse into one entry, which is enough for the
     * name-based accessor checks.
     */
    private Map<String, Element> classMethodMap = new LinkedHashMap<>(8);

    public DuoFieldScanner(DuoDocParseState state, DeclaredType type, Map<String, TypeMirror> parameterizedTypeMap) {
        this.state = state;

        Element currentElement = type.asElement();
        List<? extends AnnotationMirror> annotationMirrors = currentElement.getAnnotationMirrors();
        if (CollectionUtils.isNotEmpty(annotationMirrors)) {
            annotationMirrors.forEach(annotationMirror -> {
                // The annotation type's string form is its qualified name, such as lombok.Data,
                // which is what gets compared.
                String annotationName = annotationMirror.getAnnotationType().toString();
                if (annotationName == null) {
                    return;
                }
                if (annotationName.equals(LOMBOK_DATA)) {
                    this.classLombok = true;
                }
            });
        }

        // The method names are only needed when lombok.Data is absent, because isAvailableField
        // returns early for a lombok class.
        if (!classLombok) {
            //获取方法
            ClassDocUtils.getMethods(currentElement).forEach(method ->
                    classMethodMap.put(method.getSimpleName().toString(), method)
            );
        }

        //泛型
        this.parameterizedTypeMap = ClassDocUtils.getClassParameterizedTypeMap(type, parameterizedTypeMap);
    }


    /**
     * Every branch ends in super so the scan continues; the field is added only when it passes all
     * the checks.
     */
    @Override
    public Void visitVariable(VariableElement fieldElement, Void aVoid) {
        //只处理字段
        if (fieldElement.getKind() != ElementKind.FIELD) {
            // Parameters, local variables and enum constants have other kinds and are skipped
            // here.
            return super.visitVariable(fieldElement, aVoid);
        }

        //获取字段名
        String fieldName = fieldElement.getSimpleName().toString();

        //如果是不可用字段，不处理
        if (!isAvailableField(fieldElement)) {
            return super.visitVariable(fieldElement, aVoid);
        }

        TypeMirror fieldType = fieldElement.asType();

        //泛型处理
        if (fieldType instanceof DeclaredType declaredType) {
            //解析泛型类型变量
            List<? extends TypeMirror> typeArguments = declaredType.getTypeArguments();
            // For a field such as List<User>, this resolves the User argument as well; the
            // returned entity is not used here.
            if (CollectionUtils.isNotEmpty(typeArguments)) {
                for (TypeMirror typeArgument : typeArguments) {
                    EntityUtils.getEntity(typeArgument, state, parameterizedTypeMap);
                }
            }
        } else if (fieldType instanceof TypeVariable typeVariable) {
            //类型变量替换为实际类型
            TypeMirror p = parameterizedTypeMap.get(typeVariable.toString());
            // A field declared as T inside Page<T> whose map holds T to User is treated as User;
            // an unmapped variable keeps its own type.
            if (p != null) {
                fieldType = p;
            }
        }

        EntityRef fieldEntityRef = EntityUtils.getEntityRef(fieldType, state, parameterizedTypeMap);
        Entity fieldEntity = EntityUtils.getEntity(fieldType, state, parameterizedTypeMap);
        // A field whose type yields no entity is left out of the result.
        if (fieldEntity == null) {
            return super.visitVariable(fieldElement, aVoid);
        }

        //获取注释内容
        DocCommentTree fieldCommentTree = DuoDocParseState.getDocTrees().getDocCommentTree(fieldElement);
        String fieldComment = CommentUtils.getComment(fieldCommentTree);

        // Without a doc comment the tag list is empty, so the field is not required, has no demo
        // and gets no tags.
        List<? extends DocTree> fieldTags = fieldCommentTree == null ? List.of() : fieldCommentTree.getBlockTags();
        //获取@required判断是否必须
        String required = TagUtils.getValue(fieldTags, DuoDocletConfig.tagRequired, null);
        //获取@disable判断是否禁用
        String disable = TagUtils.getValue(fieldTags, DuoDocletConfig.tagDisable, null);
        // Any disable tag that yields a value removes the field.
        if (disable != null) {
            return super.visitVariable(fieldElement, aVoid);
        }

        //@demo样例数据
        String demo = TagUtils.getValue(fieldTags, DuoDocletConfig.tagDemo, null);
        //如是枚举类型，使用第一个字段作为样例值
        if(StringUtils.isEmpty(demo) && fieldEntity.getEnumerate()!=null && fieldEntity.getEnumerate()){
            // With no demo tag on an enum-typed field, the name of the first item in the enum
            // entity's field list is used as the sample value.
            List<EntityRef> items=fieldEntity.getFields();
            if(CollectionUtils.isNotEmpty(items)){
                demo=items.get(0).getName();
            }
        }

        //赋值
        fieldEntityRef.setComment(fieldComment);
        fieldEntityRef.setName(fieldName);
        // Only the presence of the required tag matters; its text is ignored.
        fieldEntityRef.setRequired(required != null);
        fieldEntityRef.setDemo(demo);

        //tag标签
        Map<String, List<String>> tagMap = TagUtils.getTagsMap(fieldTags);
        if (!tagMap.isEmpty()) {
            // The tag map is left unset when the comment has no block tags.
            fieldEntityRef.setTags(tagMap);
        }
        //设置字段
        fieldMap.put(fieldEntityRef.getName(), fieldEntityRef);
        //解析参数验证注解
        AnnotationUtils.parseParamAnnotations(fieldEntityRef, fieldElement);

        return super.visitVariable(fieldElement, aVoid);
    }


    /**
     * A field is available in one of these cases: it is non-static and the class has lombok.Data;
     * it has a getX/setX pair; it is boolean with an isX/setX pair; it is a boolean named isX with
     * a getX/setX pair; or it has both Lombok Getter and Setter annotations.
     */
    private boolean isAvailableField(VariableElement fieldElement) {
        //如果是static变量,不用处理
        for (Modifier modifier : fieldElement.getModifiers()) {
            if (modifier == Modifier.STATIC) {
                // Static fields are rejected before any other rule, even in a lombok class.
                return false;
            }
        }

        //如果配置了Lombok标识,必须是可用
        if (classLombok) {
            return true;
        }

        String fieldName = fieldElement.getSimpleName().toString();
        //判断get/set
        String methodBaseName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        // For a field named name, both getName and setName must exist; one accessor alone is not
        // enough.
        if (classMethodMap.containsKey("get" + methodBaseName) && classMethodMap.containsKey("set" + methodBaseName)) {
            return true;
        }
        //特殊的is字段，如Boolean isXxx
        String type = fieldElement.asType().toString();
        // The type is reduced to its simple name, for example java.lang.Boolean to Boolean, so the
        // case-insensitive check matches both boolean and Boolean.
        int index = type.lastIndexOf(".");
        if (index > -1) {
            type = type.substring(index + 1);
        }
        // A boolean's getter may be is-prefixed: isActive for active.
        if (type.equalsIgnoreCase("boolean") && classMethodMap.containsKey("is" + methodBaseName) && classMethodMap.containsKey("set" + methodBaseName)) {
            return true;
        }
        if (type.equalsIgnoreCase("boolean") && fieldName.startsWith("is")) {
            // A Boolean field named isDeleted first looks for getIsDeleted and setIsDeleted; here
            // the prefix is dropped so getDeleted and setDeleted are tried.
            methodBaseName = fieldName.substring(2);
            if (classMethodMap.containsKey("get" + methodBaseName) && classMethodMap.containsKey("set" + methodBaseName)) {
                return true;
            }
        }

        //通过Lombok注解判断
        List<? extends AnnotationMirror> annotationMirrors = fieldElement.getAnnotationMirrors();
        if (CollectionUtils.isNotEmpty(annotationMirrors)) {
            int score = 0;
            for (AnnotationMirror annotationMirror : annotationMirrors) {
                String annotationName = annotationMirror.getAnnotationType().toString();
                if (annotationName == null) {
                    continue;
                }
                if (annotationName.equals(LOMBOK_SETTER) || annotationName.equals(LOMBOK_GETTER)) {
                    score++;
                }
            }

            // Only both Getter and Setter on the field count; one of them, or only other
            // annotations, makes the field unavailable.
            return score == 2;
        }

        return false;
    }

    /**
     * 获取字段集合
     */
    public List<EntityRef> getFieldItems() {
        // Returns a new list in the map's insertion order.
        return fieldMap.values().stream().collect(Collectors.toList());
    }

}
