package com.media.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The "draw over other apps" permission the floating call window needs.
 */
public class SettingsCompat {

    public static boolean canDrawOverlays(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    /**
     * An app cannot grant itself the permission; this reports whether it already is as asked.
     */
    public static boolean setDrawOverlays(Activity activity, boolean allowed) {
        return canDrawOverlays(activity) == allowed;
    }

    /**
     * Opens the system screen where the user allows the app to draw over other apps.
     */
    public static void manageDrawOverlays(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
