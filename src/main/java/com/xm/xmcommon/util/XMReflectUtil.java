/*
 * Answers whether a named class, method or field exists in the running process by loading the
 * class with Class.forName, which also initializes it, and then searching its members. Any lookup
 * failure, including a missing class or a load error, turns into false rather than an exception.
 */
package com.xm.xmcommon.util;

import java.lang.reflect.Method;

/**
 * Names are fully qualified: "pkg.Class" for a class, "pkg.Class.member" for a method or field.
 */
public class XMReflectUtil {

    public static boolean hasClass(String className) {
        return findClass(className) != null;
    }

    /**
     * Any method of that name, public or declared, whatever its parameters.
     */
    public static boolean hasMethod(String name) {
        Class<?> cls = findOwner(name);
        if (cls == null) {
            return false;
        }
        // The text after the last dot: "a.b.C.run" gives the owner "a.b.C" and the method "run".
        String methodName = name.substring(name.lastIndexOf('.') + 1);
        try {
            // Declared methods come first to cover the class's own non-public ones; getMethods
            // then adds inherited public ones.
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean hasField(String name) {
        Class<?> cls = findOwner(name);
        if (cls == null) {
            return false;
        }
        String fieldName = name.substring(name.lastIndexOf('.') + 1);
        try {
            cls.getDeclaredField(fieldName);
            return true;
        } catch (Throwable e) {
            try {
                cls.getField(fieldName);
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    private static Class<?> findOwner(String name) {
        // A name with no dot, or with its only dot at the start, has no owner part: "x" and ".x"
        // both give null.
        if (XMStringUtil.isEmpty(name) || name.lastIndexOf('.') <= 0) {
            return null;
        }
        return findClass(name.substring(0, name.lastIndexOf('.')));
    }

    private static Class<?> findClass(String className) {
        if (XMStringUtil.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }
}
