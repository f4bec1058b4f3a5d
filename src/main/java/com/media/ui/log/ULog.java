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

    /**
     * Logs the format filled in with the args (String.format) as a debug line.
     */
    public static void d(String format, Object... args) {
        d(String.format(format, args));
    }

    /**
     * Logs msg as an error or a debug line; with save the line also goes to the log file.
     */
    public static void d(String msg, boolean save, boolean error) {
        if (error) {
            Log.e(TAG, String.valueOf(msg));
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
        if (save && LogHelper.isInitialized() && LogHelper.getInstance() != null) {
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
