// Stand-in for GooglePlayDriver of Firebase JobDispatcher (not served by any registry): runs jobs through Google Play services, which this device lacks.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {

    public GooglePlayDriver(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
