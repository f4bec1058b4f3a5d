// Stand-in for HeytapPushManager of the OPPO (HeyTap) push SDK (not served by any registry): this device has no OPPO push service, so registering fails with a
// non-zero code.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    /** The code given when the device does not support OPPO push. */
    private static final int CODE_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, "OPPO push is not supported on this device");
        }
    }

    public static void requestNotificationPermission() {
    }
}
