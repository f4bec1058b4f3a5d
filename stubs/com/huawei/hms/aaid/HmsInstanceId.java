// Stand-in for HmsInstanceId of the Huawei HMS push SDK (not served by any registry): asks HMS Core for a push token; there is none on this device, so
// getToken fails.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        throw new IllegalStateException("HMS Core is not available on this device");
    }
}
