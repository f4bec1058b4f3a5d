/*
 * Reads and writes single values in the default shared preferences, using the application context
 * when there is one and the given context otherwise. Each put opens and applies its own editor.
 */
package com.zenbevel.ichat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small settings kept in the app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static void putString(Context context, String key, String value) {
        // apply() makes the new value visible to the next get at once, but writes to disk later
        // and reports no failure.
        sp(context).edit().putString(key, value).apply();
    }

    /** The stored text, or null when none is stored. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored with another value type makes getInt throw ClassCastException.
        return sp(context).getInt(key, defValue);
    }

    /** True when a value is stored under the key. */
    public static boolean contain(Context context, String key) {
        // This is true even when the stored value equals a default a getter would return.
        return sp(context).contains(key);
    }
}
