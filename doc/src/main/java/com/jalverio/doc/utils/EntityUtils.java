/*
 * Turns javac type mirrors into documentation entities and caches each one in the shared
 * name-keyed map, so a type seen again resolves to the same object. getEntityRef substitutes a
 * bound type variable and calls getEntity, which builds the entity. Primitives and the listed
 * value types become primitive entities. Declared types take their doc comment, references to
 * their type arguments, and either enum constants or scanned fields, with superclass fields merged
 * in recursively. Each new entity goes through registryEntity, which adds it to the book's entity
 * list unless its name starts with a core package prefix.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.Entity;
import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.exceptions.DuoDocException;
import com.jalverio.doc.scanner.DuoFieldScanner;
import com.jalverio.doc.state.DuoDocParseState;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.DocSourcePositions;
import com.sun.source.util.TreePath;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVariable;
import javax.lang.model.type.WildcardType;

public class EntityUtils {

    /**
     * Name prefixes checked by isJavaCoreType with startsWith, so "java.lang.Object" and any name
     * under "java.lang.reflect" both match.
     */
    private static final List<String> JAVA_PACKAGES = new ArrayList<String>();

    /**
     * 基础数据类型
     */
    private static final Set<Class<?>> PRIMITIVE_TYPES = new HashSet<Class<?>>();

    static {
        // Entries are matched by isPrimitive against Class.getName, so only fully qualified names
        // count. Value types such as String, Date, BigDecimal and Throwable are listed so they are
        // documented as leaves, without field scanning.
        PRIMITIVE_TYPES.add(String.class);
        PRIMITIVE_TYPES.add(Character.class);
        PRIMITIVE_TYPES.add(Integer.class);
        PRIMITIVE_TYPES.add(Long.class);
        PRIMITIVE_TYPES.add(Double.class);
        PRIMITIVE_TYPES.add(Float.class);
        PRIMITIVE_TYPES.add(Date.class);
        PRIMITIVE_TYPES.add(BigDecimal.class);
        PRIMITIVE_TYPES.add(LocalDateTime.class);
        PRIMITIVE_TYPES.add(LocalDate.class);
        PRIMITIVE_TYPES.add(Throwable.class);

        JAVA_PACKAGES.add("java.lang");
    }

    private EntityUtils() {
    }

    /**
     * Returns a reference that carries only the resolved entity's name. The entity itself is left
     * in the shared map as a side effect of parseEntity.
     */
    public static EntityRef getEntityRef(TypeMirror typeMirror, DuoDocParseState state, Map<String, TypeMirror> parameterizedTypeMap) {
        Entity entity = parseEntity(typeMirror, state, parameterizedTypeMap);
        EntityRef entityRef = new EntityRef();
        entityRef.setEntityName(entity.getName());
        return entityRef;
    }

    /**
     * A type variable bound in the map is resolved as its bound type.
     */
    private static Entity parseEntity(TypeMirror type, DuoDocParseState state,
            Map<String, TypeMirror> parameterizedTypeMap) {
        String entityName = type.toString();
        if (parameterizedTypeMap != null && type instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) type;
            TypeMirror typeMirror = parameterizedTypeMap.get(typeVariable.toString());
            if (typeMirror != null) {
                type = typeMirror;
                entityName = typeMirror.toString();
            }
        }
        // Keeps only the caller's bindings for this type's own arguments. For a type Box<T,U> with
        // caller map {T: pkg.A}, the result is {T: pkg.A}, and U is dropped.
        Map<String, TypeMirror> entityParameterizedTypeMap = getEntityParameterizedTypeMap(type,
                parameterizedTypeMap);
        // The cache is checked here by the full toString, while getEntity repeats the lookup using
        // the text after the last space.
        Entity entity = DocParseState.ENTITY_MAP.get(entityName);
        if (entity == null) {
            entity = getEntity(type, state, entityParameterizedTypeMap);
        }
        return entity;
    }

    public static String getEntityName(TypeMirror type) {
        // Keeps the text after the last space, so "x y.Z" gives "y.Z". A name without spaces is
        // returned unchanged.
        String entityName = type.toString();
        int index = entityName.lastIndexOf(" ");
        if (index != -1) {
            entityName = entityName.substring(index + 1);
        }
        return entityName;
    }

    /**
     * 构造实体
     *
     * @param type
     * @param state
     * @param entityParameterizedTypeMap
     * @return
     */
    public static Entity getEntity(TypeMirror type, DuoDocParseState state,
            Map<String, TypeMirror> entityParameterizedTypeMap) {
        if (type == null) {
            throw new DuoDocException("type is null");
        }
        // A bounded wildcard such as "? extends pkg.Item" is its bound's entity.
        if (type instanceof WildcardType wildcardType) {
            TypeMirror bound = wildcardType.getExtendsBound() != null ? wildcardType.getExtendsBound() : wildcardType.getSuperBound();
            // An unbounded "?" has neither bound, so it falls through and ends as a plain entity
            // named "?".
            if (bound != null) {
                return getEntity(bound, state, entityParameterizedTypeMap);
            }
        }
        String entityName = getEntityName(type);

        // 已存在的实体机构直接返回
        Entity existsEntity = DocParseState.ENTITY_MAP.get(entityName);
        if (existsEntity != null) {
            return existsEntity;
        }

        // 非基础数据类型
        if (!type.getKind().isPrimitive() && !isPrimitive(entityName)) {
            // Non-primitive entities start with both flags cleared. The branches below then fill
            // in the name and the fields according to the kind of the type.
            Entity entity = new Entity();
            entity.setPrimitive(false);
            entity.setEnumerate(false);
            if (type.getKind() == TypeKind.ARRAY) {
                entity.setArray(true);
            }
            if (type instanceof DeclaredType) {
                DeclaredType reference = (DeclaredType) type;
                Element element = reference.asElement();
                // A type with a source tree gets a line number of 1 or more. A type known only
                // from compiled classes has no tree path, so it gets 0 and is marked as not from
                // source.
                boolean isFromSource = getCodeLineNum(element) > 0;
                entity.setFromSource(isFromSource);
                DocCommentTree classCommentTree = DuoDocParseState.getDocTrees().getDocCommentTree(element);
                // A type without a doc comment gets an empty tag list, so since and deprecated
                // stay null.
                List<? extends DocTree> tags = classCommentTree == null ? List.of() : classCommentTree.getBlockTags();
                // @since
                String since = TagUtils.getValue(tags, DuoDocletConfig.tagSince, null);
                // @deprecated
                String deprecated = TagUtils.getValue(tags, DuoDocletConfig.tagDeprecated, null);
                // 注释
                String comment = CommentUtils.getComment(classCommentTree);
                entity.setSince(since);
                entity.setDeprecated(deprecated);
                entity.setComment(comment);
                entity.setDefaultValue("");

                List<EntityRef> parameterizedEntityRefList = new ArrayList<EntityRef>();
                List<? extends TypeMirror> typeArguments = reference.getTypeArguments();
                if (!CollectionUtils.isEmpty(typeArguments)) {
                    // Builds the display name from the bare element name plus the resolved
                    // arguments. For example, pkg.Page<T> with T bound to pkg.Item becomes
                    // "pkg.Page<pkg.Item>".
                    StringBuilder sb = new StringBuilder(reference.asElement().toString()).append("<");
                    typeArguments.forEach(typeArgument -> {

                        String key = typeArgument.toString();
                        TypeMirror argumentType;
                        if (typeArgument.getKind() == TypeKind.TYPEVAR) {
                            argumentType = entityParameterizedTypeMap.get(key);
                            if (argumentType != null) {
                                key = argumentType.toString();
                            } else {
                                argumentType = typeArgument;
                            }
                        } else {
                            argumentType = typeArgument;
                        }
                        // Each argument is resolved recursively so it is registered too. A
                        // type-variable argument without a binding keeps its own name, e.g. "T".
                        Entity paramEntity = getEntity(argumentType, state, entityParameterizedTypeMap);
                        EntityRef e = new EntityRef();
                        e.setEntityName(paramEntity.getName());
                        parameterizedEntityRefList.add(e);
                        sb.append(key).append(",");
                    });
                    // Drops the trailing comma. At least one argument was appended, so there is
                    // always a comma to remove.
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(">");
                    entityName = sb.toString();
                }

                entity.setName(entityName);

                if (!parameterizedEntityRefList.isEmpty()) {
                    entity.setParameteredEntityRefs(parameterizedEntityRefList);
                    // Only parameterized types get the collection or map flag. A raw List has no
                    // argument references and gets neither flag.
                    if (isCollectionType(element)) {
                        entity.setCollection(true);
                    } else if (isMapType(element)) {
                        entity.setMap(true);
                    }
                }

                // Registered before enum constants or fields are read, so any lookup of this name
                // made during field scanning returns this partly filled entity.
                registryEntity(entityName, entity);

                // 内置对象
                if (isJavaCoreType(entityName)) {
                    return entity;
                }

                // 枚举
                if (element.getKind() == ElementKind.ENUM) {
                    List<EntityRef> fieldItems = getEnumItems(element);
                    entity.setFields(fieldItems);
                    entity.setEnumerate(true);
                    return entity;
                }

                // 解析字段
                List<EntityRef> fieldItems = getEntityFields(reference, state, entityParameterizedTypeMap);
                entity.setFields(fieldItems);
            } else if (type.getKind() == TypeKind.TYPEVAR) {
                // A bound variable is its bound type's entity. An unbound variable keeps its own
                // name, e.g. "T".
                TypeMirror boundType = entityParameterizedTypeMap.get(entityName);
                if (boundType != null) {
                    return getEntity(boundType, state, entityParameterizedTypeMap);
                }
                entity.setName(entityName);
            } else {
                // Other kinds, such as an array "pkg.Item[]", get only their name. The array flag
                // was already set above.
                entity.setName(entityName);
            }
            // For declared types this repeats the registration at 201, and the containsKey check
            // turns it into a no-op.
            registryEntity(entityName, entity);
            return entity;
        } else {
            // A java.lang name is shortened, so "java.lang.Integer" becomes "Integer".
            // "java.util.Date" and "int" keep their names.
            if (isJavaCoreType(entityName)) {
                entityName = entityName.substring(entityName.lastIndexOf(".") + 1);
            }
            return getPrimitiveTypeEntity(entityName);
        }
    }

    public static boolean isCollectionType(Element element) {
        // Compares against the raw Collection type built with no arguments, so any
        // parameterization of a Collection subtype, such as ArrayList<E>, counts.
        return DuoDocParseState.types.isAssignable(element.asType(), DuoDocParseState.types.getDeclaredType(
                DuoDocParseState.getElements().getTypeElement(Collection.class.getName())));
    }

    public static boolean isMapType(Element element) {
        return DuoDocParseState.types.isAssignable(element.asType(), DuoDocParseState.types
                .getDeclaredType(DuoDocParseState.getElements().getTypeElement(Map.class.getName())));
    }

    /**
     * Returns the 1-based line where the element is declared, or 0 when javac has no source tree
     * for it.
     */
    private static int getCodeLineNum(Element element) {
        TreePath path = DuoDocParseState.getDocTrees().getPath(element);
        if (path == null) {
            return 0;
        }
        CompilationUnitTree cu = path.getCompilationUnit();
        DocSourcePositions sourcePositions = DuoDocParseState.getSourcePositions();
        long startPosition = sourcePositions.getStartPosition(cu, path.getLeaf());
        return Math.toIntExact(cu.getLineMap().getLineNumber(startPosition));

    }

    /**
     * 获取实体字段列表
     *
     * @param declaredType
     * @param state
     * @param entityParameterizedTypeMap
     * @return
     */
    private static List<EntityRef> getEntityFields(DeclaredType declaredType, DuoDocParseState state,
            Map<String, TypeMirror> entityParameterizedTypeMap) {
        Element element = declaredType.asElement();
        // The scanner collects the fields declared directly on this type. The call below walks up
        // the superclass chain until getSuperElement returns null or a non-declared type.
        DuoFieldScanner fieldScanner = new DuoFieldScanner(state, declaredType, entityParameterizedTypeMap);
        fieldScanner.scan(element, null);
        List<EntityRef> fieldEntityRefs = fieldScanner.getFieldItems();

        // 获取父类字段列表
        Set<String> fieldNames = fieldEntityRefs.stream().map(EntityRef::getName).collect(Collectors.toSet());
        Element superElement = ClassDocUtils.getSuperElement(element);
        if (superElement != null && superElement.asType() instanceof DeclaredType) {
            DeclaredType superDeclaredType = (DeclaredType) superElement.asType();
            List<EntityRef> superClassFields = getEntityFields(superDeclaredType, state, entityParameterizedTypeMap);
            if (CollectionUtils.isNotEmpty(superClassFields)) {
                fieldEntityRefs.addAll(superClassFields.stream().filter(superField ->
                                !fieldNames.contains(superField.getName()))
                        .toList());
            }
        }
        return fieldEntityRefs;
    }

    /**
     * For enum pkg.Color { RED }, the item has name "RED", entity name "pkg.Color.RED" and default
     * value "RED". Members that are not enum constants are skipped.
     */
    private static List<EntityRef> getEnumItems(Element element) {
        String enumName = element.toString();
        List<EntityRef> fieldEntityRefs = new ArrayList<>();
        element.getEnclosedElements().forEach(enclosedElement -> {
            if (enclosedElement.getKind() == ElementKind.ENUM_CONSTANT) {
                EntityRef fieldEntityRef = new EntityRef();
                fieldEntityRef.setName(enclosedElement.toString());
                fieldEntityRef.setEntityName(enumName + "." + enclosedElement.toString());
                fieldEntityRef.setComment(CommentUtils.getComment(
                        DuoDocParseState.getDocTrees().getDocCommentTree(enclosedElement)
                ));
                fieldEntityRef.setDefaultValue(enclosedElement.toString());
                fieldEntityRefs.add(fieldEntityRef);
            }
        });
        return fieldEntityRefs;
    }

    /**
     * 是否为原始数据类型
     *
     * @param typeName
     * @return
     */
    private static boolean isPrimitive(String typeName) {
        // Matching is exact. "java.lang.Integer" matches, but "Integer" and annotated or
        // parameterized names do not.
        for (Class<?> clazz : PRIMITIVE_TYPES) {
            if (clazz.getName().equals(typeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建基础类型实体
     *
     * @param typeName
     * @return
     */
    private static Entity getPrimitiveTypeEntity(String typeName) {
        // Registered under its name, so the book lists it for the refs that name it.
        Entity entity = new Entity();
        // Because java.lang names arrive here already shortened, for example "Integer", they pass
        // the core-type check in registryEntity and are added to the book.
        entity.setName(typeName);
        entity.setPrimitive(true);
        entity.setDefaultValue("");
        entity.setFields(new ArrayList<>());
        registryEntity(typeName, entity);
        return entity;
    }

    /**
     * 获取当前类泛型映射关系
     *
     * @param type
     * @param parameterizedTypeMap
     * @return
     */
    private static Map<String, TypeMirror> getEntityParameterizedTypeMap(TypeMirror type,

            Map<String, TypeMirror> parameterizedTypeMap) {
        // A fresh map is returned on every call and is never null. It is empty for non-declared
        // types, for types without arguments and when the caller passes no bindings.
        Map<String, TypeMirror> entityParameterizedTypeMap = new LinkedHashMap<String, TypeMirror>();
        if (type == null || parameterizedTypeMap == null) {
            return entityParameterizedTypeMap;
        }
        if (type instanceof DeclaredType) {
            DeclaredType reference = (DeclaredType) type;
            List<? extends TypeMirror> typeArguments = reference.getTypeArguments();
            if (CollectionUtils.isEmpty(typeArguments)) {
                return entityParameterizedTypeMap;
            }
            for (TypeMirror typeArgument : typeArguments) {
                String typeName = typeArgument.toString();
                TypeMirror boundType = parameterizedTypeMap.get(typeName);
                if (boundType != null) {
                    entityParameterizedTypeMap.put(typeName, boundType);
                }
            }
            return entityParameterizedTypeMap;
        } else {
            return entityParameterizedTypeMap;
        }
    }

    /**
     * The first registration of a name wins, and empty names are ignored. Names under java.lang
     * are cached but left out of the book's entity list.
     */
    private static void registryEntity(String entityName, Entity entity) {
        if (StringUtils.isEmpty(entityName)) {
            return;
        }
        if (DocParseState.ENTITY_MAP.containsKey(entityName)) {
            return;
        }
        if (!EntityUtils.isJavaCoreType(entityName)) {
            DocParseState.getBook().getEntities().add(entity);
        }
        DocParseState.ENTITY_MAP.put(entityName, entity);
    }

    /**
     * 是否为java内置类型
     *
     * @param type
     * @return
     */
    public static boolean isJavaCoreType(String type) {
        for (String javaPackage : JAVA_PACKAGES) {
            // A null name never matches, so the method returns false for it.
            if (type != null && type.startsWith(javaPackage)) {
                return true;
            }
        }

        return false;
    }
}
