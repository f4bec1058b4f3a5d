// Stand-in for FirebaseInstanceIdService of Firebase (the old instance-id and messaging API, not served in that form): the service told of a refreshed token (never, here).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
