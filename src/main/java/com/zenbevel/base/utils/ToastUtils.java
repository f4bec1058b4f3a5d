/*
 * Shows a short toast with the application context; a call on the main thread shows it at once,
 * and a call from another thread posts it through a handler bound to the main looper.
 */
package com.zenbevel.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevel.base.app.AppInit;

/**
 * Short toast with the application context, from any thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = () -> Toast.makeText(AppInit.getContext(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
