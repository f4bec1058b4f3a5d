package com.zenbevel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbevel.base.app.AppInit;

/**
 * SharedPreferences 存取（字符串与对象，对象以 JSON 存在其类名下）
 */
public class SPUtil {

    private static final String SP_NAME = "base_sp";

    private static SharedPreferences sp() {
        return AppInit.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /** Stores the object as JSON under its class name; null is ignored. */
    public static void putObj(Object obj) {
        if (obj == null) {
            return;
        }
        sp().edit().putString(obj.getClass().getName(), GsonUtil.gsonString(obj)).apply();
    }

    /** The object last stored with {@link #putObj} for the class, or null. */
    public static <T> T getObj(Class<T> cls) {
        return GsonUtil.gsonToBean(sp().getString(cls.getName(), null), cls);
    }
}
