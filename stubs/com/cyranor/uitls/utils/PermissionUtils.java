// Stand-in for com.cyranor.uitls.utils.PermissionUtils of the GL camera library's utilities, which no registry
// serves: runtime permission checks and requests (plain Android, does the real work). The request codes are
// the ones the camera screen answers in onRequestPermissionsResult: 1 camera, 2 storage, 3 record audio.
package com.cyranor.uitls.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class PermissionUtils {

    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_SOUND_PERMISSION = 3;

    private PermissionUtils() {
    }

    public static boolean permissionChecking(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    public static void requestRecordSoundPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_SOUND_PERMISSION);
    }
}
