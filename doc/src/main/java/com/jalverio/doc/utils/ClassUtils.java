/*
 * Creates an instance through the class's no-argument constructor and wraps any reflective failure
 * in a DuoDocException that names the class.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.exceptions.DuoDocException;

public class ClassUtils {

    private ClassUtils() {
    }

    /**
     * 通过无参构造函数创建实例
     */
    public static <T> T instantiateClass(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DuoDocException("无法创建实例：" + clazz.getName(), e);
        }
    }
}
