package org.lorrevio.ibatis.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * Sets the (possibly private) field of the object, found by name in its class or a
     * superclass, whose type can hold fieldType.
     */
    public static void setFieldValue(Object target, String fieldName, Class<?> fieldType, Object fieldValue) {
        if (target == null || fieldName == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (fieldType != null && !field.getType().isAssignableFrom(fieldType)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(target, fieldValue);
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + target.getClass().getName());
    }
}
