package com.zenbevel.ichat.volley;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevel.ichat.util.ToastUtil;

/**
 * Common part of an answer of the app's server: resultCode (1 means success) and resultMsg.
 */
public class Result {

    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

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
