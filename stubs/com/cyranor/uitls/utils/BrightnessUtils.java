// Stand-in for com.cyranor.uitls.utils.BrightnessUtils of the GL camera library's utilities, which no registry
// serves: sets the window's brightness (plain Android, does the real work).
package com.cyranor.uitls.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class BrightnessUtils {

    private BrightnessUtils() {
    }

    /** brightness 0-255; a negative value gives the brightness back to the system setting. */
    public static void setWindowBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(brightness, 255) / 255f;
        window.setAttributes(lp);
    }
}
