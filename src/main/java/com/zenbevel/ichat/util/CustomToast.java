package com.zenbevel.ichat.util;

import android.content.Context;

/**
 * Toasts of the open platform and friend screens; shown the same way as {@link ToastUtil}.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * The failure's own text, or the network error text when there is none.
     */
    public static void showErrorNet(Context context, String msg) {
        ToastUtil.showErrorNet(context, msg);
    }
}
