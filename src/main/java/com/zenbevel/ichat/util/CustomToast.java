package com.zenbevel.ichat.util;

import android.content.Context;

import com.briribex.common.http.TResponse;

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

    /**
     * The failure text of the response, or the network error text when it has none.
     */
    public static void showErrorNet(Context context, TResponse response) {
        showErrorNet(context, response.getReturnmsg());
    }
}
