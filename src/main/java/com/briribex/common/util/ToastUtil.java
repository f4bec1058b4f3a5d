/*
 * Shows short or long toasts from any thread. Both public methods go through show, which drops a
 * null context or an empty message and, off the main thread, posts the toast to the main looper.
 */
package com.briribex.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示（可在任意线程调用，显示在主线程）
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is preferred so that a posted toast does not hold on to the
        // caller's activity; the caller's context is the fallback when it has none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, msg, duration).show());
        }
    }
}
