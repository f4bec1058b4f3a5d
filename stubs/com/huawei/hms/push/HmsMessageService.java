// Stand-in for HmsMessageService of the Huawei HMS push SDK (not served by any registry): the service that receives pushed messages and new tokens (without
// HMS Core on the device, none arrive).
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
