/*
 * Debug-only logger that prefixes each Android log line with the calling thread, file, line and
 * method. Callers get one of three shared instances through static accessors, each carrying its
 * own prefix string. Every output method first checks BaseAppConfig.isDebug, so nothing is logged
 * while it is false. The caller is found in getFunctionName by scanning the current stack trace.
 */
package com.tormenia.baselib.utils;

import android.util.Log;

import com.tormenia.baselib.app.BaseAppConfig;

public class TLogUtils {

    /**
     * Created lazily on first access; commonLog is shared by xxlLog and log, so both return the
     * same object.
     */
    private static TLogUtils commonLog, dialcallDialog, socketLog;

    private static final String UCOMMON = "@2UCommon@ ";

    private static final String DIALCALLDIALOG = "@TDialCallFloatDialog@ ";

    private static final String SOCKETLOG = "@socket@ ";

    public static TLogUtils xxlLog() {
        if (commonLog == null) {
            commonLog = new TLogUtils(UCOMMON);
        }
        return commonLog;
    }

    public static TLogUtils dialcallDialog() {
        if (dialcallDialog == null) {
            dialcallDialog = new TLogUtils(DIALCALLDIALOG);

        }
        return dialcallDialog;
    }

    public static TLogUtils socketLog() {
        if (socketLog == null) {
            socketLog = new TLogUtils(SOCKETLOG);
        }
        return socketLog;
    }

    /**
     * Every instance logs under this one Android tag; the instances differ only in the prefix
     * stored in mClassName.
     */
    public static final String tag = "[2U]";

    private String mClassName;

    private TLogUtils(String className) {
        mClassName = className;
    }

    public static TLogUtils log() {
        if (commonLog == null) {
            commonLog = new TLogUtils(UCOMMON);
        }

        return commonLog;
    }

    /**
     * Skips native frames, frames of Thread itself, and frames of this class, so the first
     * remaining frame is the code that called a log method.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return mClassName + "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + " ]";
        }
        return null;
    }

    /**
     * When no caller frame is found, the message is logged without the location prefix; d, v, w
     * and e follow the same pattern.
     */
    public void i(Object msg) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.i(tag, functionName + " - " + msg);
            } else {
                Log.i(tag, msg.toString());
            }
        }
    }

    public void d(Object msg) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.d(tag, functionName + " - " + msg);
            } else {
                Log.d(tag, msg.toString());
            }
        }
    }

    public void v(Object msg) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.v(tag, functionName + " - " + msg);
            } else {
                Log.v(tag, msg.toString());
            }
        }
    }

    public void w(Object msg) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.w(tag, functionName + " - " + msg);
            } else {
                Log.w(tag, msg.toString());
            }
        }
    }

    public void e(Object msg) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.e(tag, functionName + " - " + msg);
            } else {
                Log.e(tag, msg.toString());
            }
        }
    }

    /**
     * Logs the exception with its stack trace under the fixed text "error", without the caller
     * location.
     */
    public void e(Exception e) {
        if (BaseAppConfig.isDebug) {
            Log.e(tag, "error", e);
        }
    }

    public void e(String log, Throwable tr) {
        if (BaseAppConfig.isDebug) {
            String functionName = getFunctionName();


            // Unlike the other methods, this also puts the thread name in braces and joins the
            // prefix and caller location directly.
            String mFullLog = "{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + functionName + ":] " + log + "\n";

            Log.e(tag, mFullLog, tr);
        }
    }
}
