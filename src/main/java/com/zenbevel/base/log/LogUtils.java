/*
 * Writes Android log lines under one global tag while AppConfig.isLogEnabled is set, through three
 * lazily created instances for HTTP, socket and other logs that differ only in their prefix. Most
 * methods find the calling frame on the current stack and put the prefix, thread name, file, line
 * and method before the message, falling back to the bare message when no frame qualifies.
 */
package com.zenbevel.base.log;

import android.util.Log;

import com.zenbevel.base.app.AppConfig;

/**
 * Log日志工具类 有选择的书写日志
 */
public class LogUtils {
    //全局 TAG
    public static final String tag = "[2U]";

    // 封装日志type
    private static final String LOG = "@otherLog@ ";
    private static final String HTTPLOG = "@httpLog@";
    private static final String SOCKETLOG = "@socketLog@ ";

    /**
     * Each accessor creates its instance on the first call and returns the same one afterwards.
     */
    private static LogUtils httpLog = null;
    private static LogUtils socketLog = null;
    private static LogUtils mLog = null;

    /**
     * Holds the type prefix, which getFunctionName puts at the front of each caller label.
     */
    private String mClassName;

    /**
     * @return 分类型返回http日志对象的一个单例对象
     */
    public static LogUtils httpLog() {

        if (httpLog == null) {
            httpLog = new LogUtils(HTTPLOG);
        }
        return httpLog;
    }

    /**
     * @return 分类型返回socket日志对象的一个单例对象
     */
    public static LogUtils socketLog() {

        if (socketLog == null) {
            socketLog = new LogUtils(SOCKETLOG);
        }

        return socketLog;
    }

    public static LogUtils Log() {

        if (mLog == null) {
            mLog = new LogUtils(LOG);
        }
        return mLog;
    }

    private LogUtils(String clsName) {
        mClassName = clsName;
    }

    /**
     * 根据 StackTrace 得到方法名
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            // Native frames, Thread frames and all LogUtils frames are skipped, so the first frame
            // left is the caller of i, d, v, w or e, giving a label like @httpLog@[ main:
            // OkHttpRequestManager.java:<line> get ].
            if (!st.isNativeMethod() && !st.getClassName().equals(Thread.class.getName()) && !st.getClassName().equals(this.getClass().getName())) {
                return mClassName + "[ " + Thread.currentThread().getName()
                        + ": " + st.getFileName() + ":" + st.getLineNumber()
                        + " " + st.getMethodName() + " ]";
            }
        }
        // Reached only when every frame was filtered out; callers then log the message alone.
        return null;
    }

    public void i(Object str) {
        // While logging is disabled nothing is looked up, so the stack walk is not paid.
        if (AppConfig.isLogEnabled) {
            String name = getFunctionName();
            if (name != null) {
                Log.i(tag, name + " - " + str);
            } else {
                Log.i(tag, str.toString());
            }
        }
    }

    public void d(Object str) {
        if (AppConfig.isLogEnabled) {
            String name = getFunctionName();
            if (name != null) {
                Log.d(tag, name + " - " + str);
            } else {
                Log.d(tag, str.toString());
            }
        }
    }

    public void v(Object str) {
        if (AppConfig.isLogEnabled) {
            String name = getFunctionName();
            if (name != null) {
                Log.v(tag, name + " - " + str);
            } else {
                Log.v(tag, str.toString());
            }
        }
    }

    public void w(Object str) {
        if (AppConfig.isLogEnabled) {
            String name = getFunctionName();
            if (name != null) {
                Log.w(tag, name + " - " + str);
            } else {
                Log.w(tag, str.toString());
            }
        }
    }

    public void e(Object str) {
        if (AppConfig.isLogEnabled) {
            String name = getFunctionName();
            if (name != null) {
                Log.e(tag, name + " - " + str);
            } else {
                Log.e(tag, str.toString());
            }
        }
    }

    public void e(Exception ex) {
        if (AppConfig.isLogEnabled) {
            // Logs a fixed "error" message with the exception's stack trace and no caller label.
            Log.e(tag, "error", ex);
        }
    }

    public void e(String log, Throwable tr) {
        if (AppConfig.isLogEnabled) {
            String line = getFunctionName();
            // A null label is concatenated as the text "null" here instead of falling back, and
            // the throwable's stack trace follows the message.
            Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + line + ":] " + log + "\n"
                    , tr);
        }
    }

}
