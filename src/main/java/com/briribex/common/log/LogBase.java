/*
 * Base of the file loggers: each v/d/i/w/e call logs to logcat and then, if init has set a path
 * and the interceptor allows it, formats a timestamped entry and hands it to the subclass's
 * writeLog. Subclasses supply open, close, forceFlush and writeLog, and init must run before any
 * file output.
 */
package com.briribex.common.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志基类：every line goes to logcat and, once a log file is set, through writeLog into it.
 */
public abstract class LogBase {

    /** Decides, before each file write, whether the line may be written. */
    public interface LogInterceptor {
        boolean checkValidBeforeWrite();
    }

    /**
     * Null until init; while null, write skips the file and only logcat gets the line.
     */
    protected String logPath;
    protected long maxLength;
    protected long baseLength;
    private LogInterceptor interceptor;

    /**
     * Sets the log file (lengths in bytes: the file is cut back to baseLength once it grows past
     * maxLength) and opens it.
     */
    public void init(String logPath, long maxLength, long baseLength, boolean append, LogInterceptor interceptor) {
        this.logPath = logPath;
        this.maxLength = maxLength;
        this.baseLength = baseLength;
        this.interceptor = interceptor;
        // open runs after the fields are set, so a subclass can read logPath and the lengths
        // there.
        open(append);
    }

    abstract void open(boolean append);

    abstract void close();

    abstract void forceFlush();

    abstract void writeLog(String data);

    public String getLogPath() {
        return logPath;
    }

    public void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        write("V", tag, msg, null);
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg, null);
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg, null);
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg, null);
    }

    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
        write("W", tag, msg, tr);
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg, null);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        write("E", tag, msg, tr);
    }

    private void write(String level, String tag, String msg, Throwable tr) {
        // The interceptor is asked on every line; with no interceptor every line is written.
        if (logPath == null || (interceptor != null && !interceptor.checkValidBeforeWrite())) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A new formatter per line, so none is shared between threads; level W and tag Net give
        // "<timestamp> W/Net: msg".
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            // The stack trace follows the message, so one writeLog call gets the whole entry.
            sb.append(Log.getStackTraceString(tr)).append('\n');
        }
        writeLog(sb.toString());
    }
}
