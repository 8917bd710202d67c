/*
 * Walks type elements through the javax.lang.model API to collect the public instance methods a
 * class exposes, including those from superclasses and interfaces. It also builds maps from
 * type-variable names to concrete or bounding types. getMethods recurses through getSuperElement
 * and the interface list, wrapping each supertype in a DuoDocParseState clone and merging results
 * so that the first method text seen is kept. The type maps come in three layers: class variables
 * mapped to their upper bounds, a method's return-type variables added on top, and a use-site form
 * that pairs declared variables with actual arguments and resolves them through a caller's map.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.state.ApiMethodParseState;
import com.jalverio.doc.state.DuoDocParseState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVariable;

/**
 * 类方法相关的工具类。
 */
public class ClassDocUtils {

    private ClassDocUtils() {
    }

    /**
     * 获取当前类的方法列表
     *
     * @param state 当前的状态，方法所属的类也在这个状态中
     * @return 返回获取到的方法列表
     */
    public static List<Element> getMethods(DuoDocParseState state) {
        return getMethods(state.getCurrentElement());
    }

    /**
     * 获取类的所有方法。
     *
     * @param classElement 类
     * @return 返回获取到的所有方法
     */
    public static List<Element> getMethods(Element classElement) {
        // Result order is the class's own methods, then superclass methods, then interface
        // methods, each deduplicated against what has already been collected.
        List<Element> methods = new ArrayList<>(8);

        // 方法、继承的方法、接口的方法，仅获取public方法
        classElement.getEnclosedElements().forEach(element -> {
            // Constructors, fields and nested types are skipped.
            if (element.getKind() != ElementKind.METHOD) {
                return;
            }

            // 获取方法的修饰符类
            Set<Modifier> modifiers = element.getModifiers();

            // 静态方法不进行解析
            // 不是public方法就不进行解析
            if (!modifiers.contains(Modifier.PUBLIC) || modifiers.contains(Modifier.STATIC)) {
                // Static methods and any method without the public modifier are left out.
                return;
            }

            addNewMethodElement(methods, element);
        });

        // 获取父类的方法
        Element superElement = ClassDocUtils.getSuperElement(classElement);
        if (superElement != null) {
            // The recursion stops where getSuperElement returns null: at java.lang.Object, or for
            // an interface.
            DuoDocParseState superClassState = DuoDocParseState.clone(superElement);
            getMethods(superClassState).forEach(method -> addNewMethodElement(methods, method));
        }

        // 获取接口的方法
        List<? extends TypeMirror> interfaces = ((TypeElement) classElement).getInterfaces();
        // The cast on the preceding line makes a TypeElement argument a precondition of this
        // method.
        if (CollectionUtils.isNotEmpty(interfaces)) {
            interfaces.forEach(typeMirror -> {
                // Only declared interface types are followed; superinterfaces are reached through
                // the recursive call.
                if (typeMirror instanceof DeclaredType) {
                    Element interfaceElement = ((DeclaredType) typeMirror).asElement();
                    DuoDocParseState interfaceState = DuoDocParseState.clone(interfaceElement);
                    getMethods(interfaceState).forEach(method -> addNewMethodElement(methods, method));
                }
            });
        }

        return methods;
    }

    private static void addNewMethodElement(List<Element> methods, Element newElement) {
        // Duplicates are detected by the element's toString text, not by overriding rules, so a
        // subclass declaration shadows an inherited one with the same text.
        if (methods.stream().anyMatch(m -> m.toString().equals(newElement.toString()))) {
            return;
        }

        methods.add(newElement);
    }

    /**
     * 获取继承类的元数据信息
     *
     * @param classElement 类
     * @return 元数据信息
     */
    public static Element getSuperElement(Element classElement) {
        // Returns null for null input, for non-type elements, when the superclass is
        // java.lang.Object, and for a non-declared superclass such as the NoType an interface
        // reports.
        if (classElement == null) {
            return null;
        }

        if (!(classElement instanceof TypeElement typeElement)) {
            // 无父类
            return null;
        }

        TypeMirror superClass = typeElement.getSuperclass();
        // 如果父类是Object，那么无父类
        if (superClass.toString().equals("java.lang.Object")) {
            return null;
        }

        if (!(superClass instanceof DeclaredType)) {
            // 无继承类
            return null;
        }

        Element superClassElement = ((DeclaredType) superClass).asElement();
        if (superClassElement instanceof TypeElement superTypeElement) {
            return superTypeElement;
        } else {
            return null;
        }
    }

    /**
     * 获取类型的泛型信息，并结合传入的泛型表进行“解泛型”处理
     *
     * @param type                       当前类型
     * @param classParameterizedTypeMap 当前参的泛型表
     * @return 类的泛型表
     */
    public static Map<String, TypeMirror> getClassParameterizedTypeMap(DeclaredType type, Map<String, TypeMirror> classParameterizedTypeMap) {
        // Pairs the generic declaration's type variables with the use-site arguments by position;
        // raw or non-generic types give an immutable empty map, so callers must not add to it.
        List<? extends TypeMirror> typeArguments = type.getTypeArguments();
        if (CollectionUtils.isEmpty(typeArguments)) {
            return Collections.emptyMap();
        }

        if (!(type.asElement().asType() instanceof DeclaredType declaredType)) {
            return Collections.emptyMap();
        }

        List<? extends TypeMirror> declaredTypeArguments = declaredType.getTypeArguments();
        // A mismatch between the number of declared variables and actual arguments also gives the
        // empty map.
        if (declaredTypeArguments.size() != typeArguments.size()) {
            return Collections.emptyMap();
        }

        Map<String, TypeMirror> parameterizedTypeMap = new HashMap<>(declaredTypeArguments.size());
        for (int i = 0; i < declaredTypeArguments.size(); i++) {
            TypeMirror typeMirror = declaredTypeArguments.get(i);
            if (!(typeMirror instanceof TypeVariable typeVariable)) {
                continue;
            }

            TypeMirror typeArgument = typeArguments.get(i);
            String name = typeVariable.asElement().getSimpleName().toString();

            // 如果泛型中又出现了泛型了，那么就对应到真实类型
            if (CollectionUtils.isNotEmpty(classParameterizedTypeMap)) {
                // An argument that names a variable of the caller's context is replaced by the
                // caller's mapping, e.g. Page<T> used as Page<E> with {E=User} yields {T=User};
                // unmapped arguments are stored as written.
                TypeMirror mappedType = classParameterizedTypeMap.get(typeArgument.toString());
                if (mappedType != null) {
                    typeArgument = mappedType;
                }
            }

            parameterizedTypeMap.put(name, typeArgument);
        }

        return parameterizedTypeMap;
    }

    /**
     * 获取类的泛型信息
     *
     * @param classElement 类
     * @return 返回类的泛型信息
     */
    public static Map<String, TypeMirror> getClassParameterizedTypeMap(Element classElement) {
        // Each class type variable maps to its upper bound, e.g. Box<T extends Number> gives
        // {T=java.lang.Number} and an unbounded T gives java.lang.Object; a non-generic class
        // gives an empty mutable map.
        Map<String, TypeMirror> parameterizedTypeMap = new HashMap<>(8);

        // 把泛型打洞回来
        if (classElement.asType() instanceof DeclaredType declaredType) {
            List<? extends TypeMirror> tas = declaredType.getTypeArguments();
            if (CollectionUtils.isEmpty(tas)) {
                return parameterizedTypeMap;
            }

            tas.forEach(typeMirror -> {
                if (typeMirror instanceof TypeVariable typeVariable) {
                    TypeMirror type = typeVariable.getUpperBound();
                    String name = typeVariable.asElement().getSimpleName().toString();
                    parameterizedTypeMap.put(name, type);
                }
            });
        }

        return parameterizedTypeMap;
    }

    /**
     * 获取方法的泛型信息，包含所属类的泛型表
     *
     * @param apiMethodParseState 方法的元数据信息
     * @return 方法的泛型信息
     */
    public static Map<String, TypeMirror> getMethodParameterizedTypeMap(ApiMethodParseState apiMethodParseState) {
        Element methodElement = apiMethodParseState.getMethod();
        // The class comes from the nested parse state, not from the method element.
        DuoDocParseState state = apiMethodParseState.getState().getState();
        Element classElement = state.getCurrentElement();

        // 类层面的泛型
        Map<String, TypeMirror> parameterizedTypeMap = ClassDocUtils.getClassParameterizedTypeMap(classElement);

        // 把泛型打洞回来
        if (methodElement instanceof ExecutableElement executableElement) {
            // Only type variables that appear directly as return-type arguments are added, e.g.
            // List<R> adds R, while a bare R or a nested List<R> inside Map<K, List<R>> adds
            // nothing; a method variable overwrites a class variable of the same name.
            TypeMirror returnType = executableElement.getReturnType();
            if (returnType instanceof DeclaredType) {
                List<? extends TypeMirror> typeArguments = ((DeclaredType) returnType).getTypeArguments();
                if (CollectionUtils.isNotEmpty(typeArguments)) {
                    typeArguments.forEach(typeMirror -> {
                        if (typeMirror instanceof TypeVariable typeVariable) {
                            TypeMirror type = typeVariable.getUpperBound();
                            String name = typeVariable.asElement().getSimpleName().toString();
                            parameterizedTypeMap.put(name, type);
                        }
                    });
                }
            }
        }

        return parameterizedTypeMap;
    }

}
