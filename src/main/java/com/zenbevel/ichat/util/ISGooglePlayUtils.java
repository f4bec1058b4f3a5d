/*
 * Checks whether Google Play services on the device can be used.
 */
package com.zenbevel.ichat.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class ISGooglePlayUtils {

    /** 判断 Google Play 服务是否可用 */
    public static Boolean IsGooglePlay(Context context) {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int result = googleApi.isGooglePlayServicesAvailable(context);
        // Any other result, such as missing, disabled or needing an update, yields false.
        return result == ConnectionResult.SUCCESS;
    }

}
