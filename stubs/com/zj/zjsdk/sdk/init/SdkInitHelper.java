// Stand-in for com.zj.zjsdk.sdk.init.SdkInitHelper: the ZJ ad SDK's start-up; there is nothing to start, so the callback runs at once.
package com.zj.zjsdk.sdk.init;

import android.content.Context;


public class SdkInitHelper {
    public interface InitCallback {
        void callback();
    }

    public static void init(Context context, InitCallback callback) {
        if (callback != null) {
            callback.callback();
        }
    }
}
