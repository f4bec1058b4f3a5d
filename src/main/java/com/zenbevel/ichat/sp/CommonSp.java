package com.zenbevel.ichat.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 封装SP，不需要外部单独保存
 */
public class CommonSp {
    /**
     * One private preferences file, named by the caller. Every write goes straight to that file.
     */
    private SharedPreferences mSharePre;

    public CommonSp(Context context, String name) {
        // The same name returns the same shared instance within the process, so all wrappers for
        // one name see each other's writes.
        mSharePre = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /****************************** String ******************************/
    /**
     * 存值
     *
     * @param k
     * @param v
     */
    public void setValue(String k, String v) {
        // commit writes to disk synchronously on the calling thread, unlike apply. Avoid heavy use
        // on the main thread.
        mSharePre.edit().putString(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public String getValue(String k, String defaultV) {
        // A key stored under another type makes the typed getters throw ClassCastException, not
        // return defaultV. Keep one type per key.
        return mSharePre.getString(k, defaultV);
    }


    /****************************** boolean ******************************/
    /**
     * 存值
     *
     * @param k
     * @param v
     */
    public void setValue(String k, boolean v) {
        mSharePre.edit().putBoolean(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public boolean getValue(String k, boolean defaultV) {
        return mSharePre.getBoolean(k, defaultV);
    }

    /****************************** int ******************************/
    /**
     * 存值
     *
     * @param k
     * @param v
     */
    public void setValue(String k, int v) {
        mSharePre.edit().putInt(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public int getValue(String k, int defaultV) {
        return mSharePre.getInt(k, defaultV);
    }

    /****************************** float ******************************/

    /**
     * 存值
     *
     * @param k
     * @param v
     */
    public void setValue(String k, float v) {
        mSharePre.edit().putFloat(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public float getValue(String k, float defaultV) {
        return mSharePre.getFloat(k, defaultV);
    }

    /****************************** long ******************************/
    /**
     * 存值
     *
     * @param k
     * @param v
     */
    public void setValue(String k, long v) {
        mSharePre.edit().putLong(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public long getValue(String k, long defaultV) {
        return mSharePre.getLong(k, defaultV);
    }

    /****************************** Set ******************************/
    /**
     * Set<String>
     *
     * @param k
     * @param v
     */
    public void setValue(String k, Set<String> v) {
        // SharedPreferences keeps the given set by reference. Neither this set nor the one
        // returned by getValue may be modified afterwards; copy it before changing it.
        mSharePre.edit().putStringSet(k, v).commit();
    }

    /**
     * 取值
     *
     * @param k
     * @return 如果不存在，则返回defaultV
     */
    public Set<String> getValue(String k, Set<String> defaultV) {
        return mSharePre.getStringSet(k, defaultV);
    }

    /****************************** Common ******************************/

    /**
     * 监听SP中值的变化
     *
     * @param listener 参数：当其中一个SP中值变化，就会回调
     */
    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listeners are held weakly. The caller must keep its own reference, or callbacks silently
        // stop once it is collected.
        mSharePre.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 取消SP变化监听
     *
     * @param listener 参数
     */
    public void unregisterSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharePre.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
