// Stand-in for com.tencent.tauth.Tencent: the QQ Connect SDK entry (not served by any registry). QQ is not available in this build: a share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Reports to the listener that QQ sharing is not available. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not available", "no QQ SDK in this build"));
        }
    }

    /**
     * Hands a QQ share screen's result to the SDK; no QQ share is ever started here, so there is
     * nothing to end: false, and the listener hears nothing.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
