// Stand-in for MiPushClient of the Xiaomi push SDK (not served by any registry): this device has no Xiaomi push service, so a registration never completes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
