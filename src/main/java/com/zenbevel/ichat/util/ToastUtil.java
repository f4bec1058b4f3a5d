package com.zenbevel.ichat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * Short and long toasts for the app. May be called from any thread: the toast is shown on the
 * main thread. A null context or an empty text shows nothing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, InternationalizationHelper.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * The network error text.
     */
    public static void showErrorNet(Context context) {
        show(context, InternationalizationHelper.getString("JX_NetWorkError"), Toast.LENGTH_SHORT);
    }

    /**
     * A network error with the failure's own text; without one, the network error text.
     */
    public static void showErrorNet(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            showErrorNet(context);
        } else {
            show(context, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The text for data the server answered with but that could not be used.
     */
    public static void showErrorData(Context context) {
        show(context, InternationalizationHelper.getString("JX_data_exception"), Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
