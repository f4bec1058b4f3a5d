package com.media.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A single Toast is reused, so a new message replaces the current text instead of queueing. It
 * keeps the application context from its first caller.
 */
public class ToastHelper {

    private static Toast toast;

    /**
     * Toast  文本 Resource.ID
     */
    public static void showToast(Context context, int resourceID) {
        showToast(context, resourceID, Toast.LENGTH_SHORT);
    }

    /**
     * Toast  文本 String类型
     */
    public static void showToast(Context context, String string) {
        showToast(context, string, Toast.LENGTH_SHORT);
    }


    /**
     * Toast  文本 Resource.ID
     */
    public static void showToast(Context context, Integer resourceID, int duration) {
        // The id is resolved with the given context's resources before showing.
        showToast(context, context.getResources().getString(resourceID), duration);
    }

    public static void showToast(final Context context, final String string, final int duration) {
        // Toasts are shown on the main thread. Calls from other threads are posted to the main
        // looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            _showToast(context, string, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                _showToast(context, string, duration);
            });
        }
    }

    private static void _showToast(final Context context, final String string, final int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), string, duration);
            // Centred, 20 px down from the middle.
            toast.setGravity(Gravity.CENTER, 0, 20);
        } else {
            toast.setText(string);
        }
        toast.show();
    }
}
