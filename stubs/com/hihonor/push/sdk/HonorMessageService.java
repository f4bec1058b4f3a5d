// Stand-in for HonorMessageService of the Honor push SDK (not served by any registry): the service that receives pushed messages and new tokens (without
// Honor's push service on the device, none arrive).
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
