/*
 * Static helpers for the live module that work through the ApplicationBase application context: a
 * throttled activity launcher, a multi-line error logger and a toast that is always shown on the
 * main thread.
 */
package com.zenbevel.ichat.module.ichatlive.utils;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.briribex.activity.application.ApplicationBase;

public class IChatLiveUtils {

    private static long lastClickTime;

    /**
     * Launches are throttled across the whole app by the static lastClickTime. A call within 1000
     * ms of the last launch is dropped, so two calls 600 ms apart launch once. NEW_TASK is needed
     * because the start goes through the application context. The intent is returned whether or
     * not it was started.
     */
    public static Intent startActivity(Intent intent){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        long times = System.currentTimeMillis();
        if (times - lastClickTime > 1000) {
            lastClickTime = times;
            try {
                ApplicationBase.getInstance().getApplicationContext().startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
                printLogE(exception.getMessage(), IChatLiveUtils.class);
            }
        }
        return intent;
    }

    public static void printLogE(String msg, Class clazz) {
        String classSimpleName = clazz.getSimpleName();
        Log.e(classSimpleName, "==================" + classSimpleName + "===================");
        Log.e(classSimpleName, "current Time:" + System.currentTimeMillis());
        Log.e(classSimpleName, "current Error" + msg);
        Log.e(classSimpleName, "current class" + clazz.getName());
        Log.e(classSimpleName, "------------------" + classSimpleName + "-------------------");
    }

    /**
     * Null or empty text is skipped. The toast is posted to the main looper, so this method can be
     * called from any thread.
     */
    public static void showToast(final String msg) {
        if (msg == null || msg.length() <= 0) return;
        new Handler(ApplicationBase.getInstance().getApplicationContext().getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(ApplicationBase.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
