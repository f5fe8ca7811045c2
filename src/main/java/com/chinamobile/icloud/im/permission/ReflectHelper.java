package com.chinamobile.icloud.im.permission;

import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Calls a public method by name; null where the method is missing or throws.
     */
    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            // A void or null-returning method also gives null, so null alone does not mean
            // failure.
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
