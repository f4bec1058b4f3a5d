package com.zenbevel.base.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志记录：writes an uncaught exception's stack trace to files/crash/ and then passes it on to
 * the handler that was installed before. The briribex library's CrashHandler is this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    protected CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** Installs the handler once; later calls only refresh the context. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        LogUtils.Log().e("crash in " + t.getName() + "\n" + sw);
        if (context != null) {
            try {
                File dir = new File(context.getFilesDir(), "crash");
                if (dir.exists() || dir.mkdirs()) {
                    String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
                    try (FileWriter writer = new FileWriter(new File(dir, name))) {
                        writer.write(sw.toString());
                    }
                }
            } catch (Exception ignored) {
                // the log file is best effort
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
