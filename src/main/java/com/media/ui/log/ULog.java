package com.media.ui.log;

import android.util.Log;

/**
 * Log front of the media module: writes to logcat and, once LogHelper is initialized, appends the
 * line to the log file of this run (LogHelper.buildMessage names the caller of d/i/e).
 */
public class ULog {

    private static final String TAG = "2U";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        if (LogHelper.isInitialized() && LogHelper.getInstance() != null) {
            LogHelper.addRecordToLog(String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        if (LogHelper.isInitialized() && LogHelper.getInstance() != null) {
            LogHelper.addRecordToLog(String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        if (LogHelper.isInitialized() && LogHelper.getInstance() != null) {
            LogHelper.addRecordToLog(String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        String msg = Log.getStackTraceString(e);
        Log.e(TAG, msg);
        if (LogHelper.isInitialized() && LogHelper.getInstance() != null) {
            LogHelper.addRecordToLog(msg);
        }
    }
}
