package utils;

import android.os.Build;

/**
 * 系统信息
 */
public class NewSystemUtils {

    /** The Android version of the device, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
