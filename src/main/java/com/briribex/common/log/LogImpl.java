package com.briribex.common.log;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat output behind {@link LogUtil}, and the names of the daily log files.
 */
class LogImpl {

    static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, String.valueOf(msg), tr);
    }

    static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** The name of today's log file for the prefix: prefix_yyyyMMdd.log. */
    static String getLogFileName(String prefix) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }

    /** Today's log file for the prefix, in the folder of the current file log ("" when none). */
    static String getLogFilePath(String prefix) {
        String current = TLogUtils.getLogPath();
        if (current == null) {
            return "";
        }
        File dir = new File(current).getParentFile();
        return dir == null ? "" : new File(dir, getLogFileName(prefix)).getAbsolutePath();
    }
}
