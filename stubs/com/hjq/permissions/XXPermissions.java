// Stand-in for the XXPermissions helper (com.hjq.permissions, not served by any registry): asks Android for
// the listed permissions that the app does not hold yet (Activity.requestPermissions) and tells the callback
// which are granted now and whether all are.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {

    public interface OnPermissionCallback {
        void onGranted(List<String> permissions, boolean all);
    }

    private static final int REQUEST_CODE = 0x5858;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Asks for the missing permissions; the callback hears of those already held. */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        if (callback != null && !granted.isEmpty()) {
            callback.onGranted(granted, missing.isEmpty());
        }
    }
}
