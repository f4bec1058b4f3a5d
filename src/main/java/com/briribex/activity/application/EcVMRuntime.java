package com.briribex.activity.application;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Heap tuning of the Dalvik/ART runtime (dalvik.system.VMRuntime, reached by reflection); a
 * runtime without the call keeps its defaults.
 */
class EcVMRuntime {

    private static final String TAG = "EcVMRuntime";

    private static Object runtime() throws Exception {
        Class<?> cls = Class.forName("dalvik.system.VMRuntime");
        return cls.getMethod("getRuntime").invoke(null);
    }

    /** Asks for a minimum heap size in bytes. */
    static void setMinHeapSize(long size) {
        try {
            Object runtime = runtime();
            Method method = runtime.getClass().getMethod("setMinimumHeapSize", long.class);
            method.invoke(runtime, size);
        } catch (Throwable e) {
            Log.d(TAG, "setMinimumHeapSize not available: " + e);
        }
    }

    /** Sets the target heap utilization (0..1). */
    static void setTargetHeapUtilization(float ratio) {
        try {
            Object runtime = runtime();
            Method method = runtime.getClass().getMethod("setTargetHeapUtilization", float.class);
            method.invoke(runtime, ratio);
        } catch (Throwable e) {
            Log.d(TAG, "setTargetHeapUtilization not available: " + e);
        }
    }
}
