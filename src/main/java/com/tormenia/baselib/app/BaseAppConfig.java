/*
 * Global debug switch; TLogUtils writes log output only while isDebug is true.
 */
package com.tormenia.baselib.app;

public class BaseAppConfig {
    public static boolean isDebug = false;     //bug开关
}
