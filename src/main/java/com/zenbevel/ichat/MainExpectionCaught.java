/*
 * Installs a process-wide crash handler. init records the previous default handler and installs
 * the singleton in its place. When a crash happens, uncaughtException starts a new thread that
 * formats the stack trace and launches ErrorActivity with it under the "error" extra. It then
 * kills the process. init must run before any crash, because startErrorActivity relies on the
 * context it stores.
 */
package com.zenbevel.ichat;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Description:
 * <BR/> 全局异常捕获
 * <BR/><BR/>
 */
public class MainExpectionCaught implements Thread.UncaughtExceptionHandler {

    private static MainExpectionCaught mInstance;

    // 上下文
    private Context mContext;

    // UncaughtException的默认处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    // 是否已经捕获的标志
    private boolean mIsCaughted = false;

    private MainExpectionCaught() {

    }

    public static MainExpectionCaught getInstance() {
        // Locks on the class object, so concurrent first calls still create only one instance.
        synchronized (MainExpectionCaught.class) {
            if (mInstance == null) {
                mInstance = new MainExpectionCaught();
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;
        // The previous default handler is saved here before this object replaces it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        if (mIsCaughted) {
            // 避免发生上报数据时,二次被捕获,导致崩溃
            return;
        }

        mIsCaughted = true;
        // The work runs on a fresh thread rather than the crashing one. Looper.prepare gives that
        // thread a message queue, and Looper.loop then blocks it while processing that queue.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                startErrorActivity(ex);
                Looper.loop();
            }
        }.start();
    }

    private void startErrorActivity(final Throwable ex) {

        Intent errorIntent = new Intent(mContext, ErrorActivity.class);
        // started from the application, outside any activity's task
        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The same trace is rendered to text for the intent and printed to standard error.
        String info = getErrorInfo(ex);
        // 打印异常信息
        ex.printStackTrace();
        errorIntent.putExtra("error", info);
        mContext.startActivity(errorIntent);
        // The process is killed right after the start request, and System.exit(10) follows with
        // exit status 10.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Prints the stack trace into an in-memory stream and returns it as text in the default
     * charset. A null throwable yields the fixed "unknown error" string instead.
     */
    private String getErrorInfo(Throwable ex) {

        if (ex != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                ex.printStackTrace(new PrintStream(stream));
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            return stream.toString();

        } else {
            return "未知错误";
        }

    }
}
