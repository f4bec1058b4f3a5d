// Stand-in for HonorPushClient of the Honor push SDK (not served by any registry): this device is no Honor device with its push service, so push is
// reported as not supported and a token request fails.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {

    /** The error given when the device has no Honor push service. */
    private static final int ERROR_NOT_SUPPORTED = 8001;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitEnabled) {
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "Honor push is not supported on this device");
        }
    }
}
