/*
 * Prints Logcat lines under one fixed tag, prefixed with a category label and the calling thread,
 * file, line and method, and writes crash and network text to timestamped files. Every category
 * factory returns the same single instance and overwrites its label, so each line carries the
 * label set by the most recent factory call. The print methods go through getFunctionName and
 * print only while AppConfig.LOGDEBUG is true; the two file writers are not gated by it.
 */
package com.garlafen.utils;

import android.util.Log;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;

import utils.filecol.FileSdInitUtil;

public class LogUtils {

    /**
     * Every Logcat line uses this tag; categories are told apart only by the label inside the
     * message.
     */
    public static final String tag = "[APPName]";

    // 基本标识日志
    private final static String base = "@基础日志@ ";
    private final static String DRAWERTOOLBAR = "@DrawerToolbar@ ";
    // 播放日志
    private final static String VIDEOPLAY = "@播放日志@ ";
    //广告日志
    private final static String ADVERTISE = "@广告日志@ ";
    private final static String CHATCONTENTVIEW = "@ChatContentView@ ";

    private final static String FORGETBUNDLE = "@forget_bundle@ ";

    //推送令牌日志
    private final static String PUSHTOKEN = "@PushTokenHelper@ ";

    /**
     * Created lazily by whichever factory runs first, then shared by all of them; there is no
     * per-category instance.
     */
    private static LogUtils logUtils;



    /**
     * 基础日志
     *
     * @return
     */
    public static LogUtils log() {
        if (logUtils == null) {
            logUtils = new LogUtils(base);
        }
        // Set even when the instance already existed, so a reference kept from an earlier call,
        // e.g. from pushToken(), prints with the basic label once log() has been called.
        logUtils.setmClassName(base);
        return logUtils;
    }

    public static LogUtils drawerToolbarLog() {
        if (logUtils == null) {
            logUtils = new LogUtils(DRAWERTOOLBAR);
        }
        logUtils.setmClassName(DRAWERTOOLBAR);
        return logUtils;
    }

    /**
     * 播放日志
     *
     * @return
     */
    public static LogUtils autoVideoLog() {
        if (logUtils == null) {
            logUtils = new LogUtils(VIDEOPLAY);
        }
        logUtils.setmClassName(VIDEOPLAY);
        return logUtils;
    }

    public static LogUtils advertise (){
        if (logUtils == null) {
            logUtils = new LogUtils(ADVERTISE);
        }
        logUtils.setmClassName(ADVERTISE);
        return logUtils;
    }

    public static LogUtils chatContentViewLog() {
        if (logUtils == null) {
            logUtils = new LogUtils(CHATCONTENTVIEW);
        }
        logUtils.setmClassName(CHATCONTENTVIEW);
        return logUtils;
    }

    public static LogUtils forgetBundle() {
        if (logUtils == null) {
            logUtils = new LogUtils(FORGETBUNDLE);
        }
        logUtils.setmClassName(FORGETBUNDLE);
        return logUtils;
    }

    public static LogUtils pushToken() {
        if (logUtils == null) {
            logUtils = new LogUtils(PUSHTOKEN);
        }
        logUtils.setmClassName(PUSHTOKEN);
        return logUtils;
    }
    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    private  LogUtils(String logTag) {
        mClassName = logTag;
    }

    /**
     * Changed by setmClassName, so it can differ between two calls on the same reference.
     */
    private String mClassName; // 日志标识


    /**
     * 获得调用LogUtils 的行号类名 和方法名
     *
     * @return
     */
    private String getFunctionName() {
        // The stack starts with getStackTrace's own frames, then the frames of this class, then
        // the caller.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // The first frame that is not native, not Thread and not LogUtils is taken as the caller;
        // if none is left, null makes the print methods fall back to the bare message.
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

            return mClassName + "[ " + Thread.currentThread().getName() +
                    ": " + st.getFileName() + ":" + st.getLineNumber() + " "
                    + st.getMethodName() + " ]";
        }
        return null;
    }


    public void i(Object log) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.i(tag, name + " - " + log);
            } else {
                Log.i(tag, log.toString());
            }
        }
    }

    public void d(Object log) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.d(tag, name + " - " + log);
            } else {
                Log.d(tag, log.toString());
            }
        }
    }

    public void v(Object log) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.v(tag, name + " - " + log);
            } else {
                Log.v(tag, log.toString());
            }
        }
    }

    public void w(Object log) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.w(tag, name + " - " + log);
            } else {
                Log.w(tag, log.toString());
            }
        }
    }

    public void e(Object log) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.e(tag, name + " - " + log);
            } else {
                Log.e(tag, log.toString());
            }
        }
    }

    public void e(Exception e) {
        if (AppConfig.LOGDEBUG) {
            // Unlike the other print methods, this skips the caller lookup, so the line carries no
            // label or location.
            Log.e(tag, "error", e);
        }
    }

    public void e(String msg, Throwable e) {
        if (AppConfig.LOGDEBUG) {
            String name = getFunctionName();
            StringBuilder sb = new StringBuilder();
            sb.append("{Thread:").append(Thread.currentThread().getName()).append("}");
            // When the caller is found the thread name appears twice, once here and once inside
            // the getFunctionName text; otherwise only the label is used.
            sb.append("[").append(name != null ? name : mClassName).append(":] ");
            sb.append(msg + "\n");
            Log.e(tag, sb.toString(), e);
        }

    }

    public static void writeCrashFile(Object log) {
        // The file is named by TimeUtils's current timestamp plus ".txt"; its directory comes from
        // FileUtil when SystemUtil.isApi29() is false and from FileSdInitUtil otherwise.
        String datePath = TimeUtils.getCurrentSSTime2();
        String fileName = datePath + ".txt";
        if (!SystemUtil.isApi29())
            FileUtil.writeAndSaveTxtFileToOutSide(fileName, log.toString(), FileUtil.getAbsoluteCrashDir());
        else
            FileUtil.writeAndSaveTxtFileToOutSide(fileName, log.toString(), FileSdInitUtil.getInstance().getmCrashLogDir());
    }

    public void writeNetLogtoFile(Object log) {
        String datePath = TimeUtils.getCurrentSSTime2();
        // The timestamp and tag header is written in both branches.
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis()).append("    ");
        sb.append(tag).append("    ").append(log);
        // Same timestamp naming as the crash file with a "net_" prefix; the body starts with the
        // epoch milliseconds and the tag before the message.
        String fileName = "net_" + datePath + ".txt";

        if (!SystemUtil.isApi29())//获取对应的路径 和对应的日志
            FileUtil.writeAndSaveTxtFileToOutSide(fileName, sb.toString(), FileUtil.getAbsoluteNetLogDir());
        else
            FileUtil.writeAndSaveTxtFileToOutSide(fileName, sb.toString(), FileSdInitUtil.getInstance().getmNetLogDir());
    }

}
