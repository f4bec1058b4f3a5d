package com.briribex.common.multicard;

import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection (for system calls not in the public API).
 */
class ReflectionUtil {

    /**
     * Calls the object's public method of that name taking the given arguments (null: none);
     * null when there is no such method or the call fails.
     */
    static Object invokeByObject(Object target, String methodName, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        Object[] params = args == null ? new Object[0] : args;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == params.length) {
                try {
                    return method.invoke(target, params);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
