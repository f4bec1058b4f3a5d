package com.zenbevel.ichat.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Results coming back from the third-party share screens.
 */
public class ThirdShareUtil {

    /**
     * Hands the result of a QQ share back to the QQ SDK, which ends the share it started; a
     * failed share shows the SDK's message. A null result (the user went back) ends nothing.
     */
    public static void onActivityResult(final Context context, Intent data) {
        if (data == null) {
            return;
        }
        Tencent.handleResultData(data, new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError e) {
                if (e != null) {
                    ToastUtil.showToast(context, e.errorMessage);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
