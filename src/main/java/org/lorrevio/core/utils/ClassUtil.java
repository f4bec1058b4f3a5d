package org.lorrevio.core.utils;

/**
 * 类工具
 */
public class ClassUtil {

    /** A new instance of the named class, made with its no-argument constructor. */
    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
