// Stand-in for cn.jpush.android.util.Logger: JPush's logger (the SDK's lines go to logcat under the tag JPush).
package cn.jpush.android.util;

import android.util.Log;


/**
 * Logs to logcat under the tag JPush, prefixing the caller's tag; the argument-less calls log
 * nothing.
 */
public class Logger {
    private static final String TAG = "JPush";

    public static void v() {
    }

    public static void d() {
    }

    public static void i() {
    }

    public static void w() {
    }

    public static void e() {
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
