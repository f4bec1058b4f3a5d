// Stand-in for FirebaseMessagingService of Firebase (the old instance-id and messaging API, not served in that form): the service that receives pushed messages (none arrive
// without Google Play services).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
