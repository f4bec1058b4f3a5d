package com.zenbevel.ichat.volley;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevel.ichat.util.ToastUtil;

/**
 * Common part of an answer of the app's server: resultCode (1 means success) and resultMsg, as
 * the HTTP library's Result holds them.
 */
public class Result extends com.valratro.xuanhttplibrary.okhttp.result.Result {

    /**
     * Whether result says success. When it does not and showToast is set, the user is shown the
     * server's message, or the generic data error when there is none.
     */
    public static boolean defaultParser(Context context, Result result, boolean showToast) {
        if (result != null && result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        if (showToast && context != null) {
            if (result == null || TextUtils.isEmpty(result.getResultMsg())) {
                ToastUtil.showErrorData(context);
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }
        return false;
    }
}
