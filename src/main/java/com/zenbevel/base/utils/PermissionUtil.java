/*
 * Checks runtime permissions and asks the system only for those not yet granted, through a
 * headless fragment added to the activity. requestPermission splits the permissions into granted
 * and missing, hands both lists and the listener to the fragment, and then starts the request.
 * onRequestPermissionsResult merges the answer with the permissions already granted, reports once
 * to the listener and removes the fragment.
 */
package com.zenbevel.base.utils;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbevel.base.baseui.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: the granted and the denied permissions go to the listener.
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    /**
     * The fragment ignores any permission result that arrives with a different code.
     */
    private static final int REQUEST_CODE = 0x5e1;

    public static PermissionUtil newInstance() {
        return new PermissionUtil();
    }

    /**
     * Asks for the permissions not yet granted (through a headless fragment on the activity) and
     * reports the outcome; with all already granted, onGranted is called at once.
     */
    public void requestPermission(FragmentActivity activity, PermissionListener listener, String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // This branch is also taken when no permissions are passed, so onGranted gets an empty
        // list and no fragment is added.
        if (missing.isEmpty()) {
            listener.onGranted(granted);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.granted = granted;
        fragment.missing = missing.toArray(new String[0]);
        // commitNow attaches the fragment synchronously, because requestPermissions on a fragment
        // not yet attached to its host would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(fragment.missing, REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        List<String> granted;
        String[] missing;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // When the system recreates the fragment, its fields start out null, so a late result
            // is dropped here.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> ok = granted == null ? new ArrayList<>() : new ArrayList<>(granted);
            for (int i = 0; i < permissions.length; i++) {
                // If the result array is shorter than the permission array, as when an interrupted
                // request returns an empty one, the remaining permissions count as denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ok.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted(ok);
            } else {
                // Only the refused permissions are reported here; the granted ones collected in ok
                // are not passed on in this case.
                listener.onDenied(denied);
            }
            if (getFragmentManager() != null) {
                // Allowing state loss lets the removal go through even when the result arrives
                // after the activity has saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
