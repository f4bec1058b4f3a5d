package com.briribex.common.log.wrapper;

import android.content.Context;

import com.briribex.common.log.LogBase;
import com.briribex.common.log.NLogImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志入口：one shared log writing to logcat, and after initDateNLog also to a file of the day
 * (logDir/prefix_yyyyMMdd.log).
 */
public class NimLog {

    private static final NLogImpl LOG = new NLogImpl();

    protected static LogBase getLog() {
        return LOG;
    }

    /**
     * Starts the file log: the file of the day in logDir named by prefix, cut back to
     * baseLengthKB once longer than maxLengthKB (KB). context and level are not needed here.
     */
    public static void initDateNLog(Context context, String logDir, String prefix, int maxLengthKB,
                                    int baseLengthKB, int level, boolean append, LogBase.LogInterceptor interceptor) {
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String path = new File(dir, prefix + "_" + day + ".log").getAbsolutePath();
        LOG.init(path, maxLengthKB * 1024L, baseLengthKB * 1024L, append, interceptor);
    }

    /** An error with its throwable, to logcat and the file log. */
    public static void e(String tag, String msg, Throwable throwable) {
        LOG.e(tag, msg, throwable);
    }

    /** The message with the calling thread's name in front. */
    protected static String buildMessage(String msg) {
        return "[" + Thread.currentThread().getName() + "] " + msg;
    }
}
