/*
 * A Firebase instance-ID service whose token-refresh callback takes no action.
 */
package com.zenbevel.ichat.push.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "2u";

    @Override
    public void onTokenRefresh() {
    }
}
