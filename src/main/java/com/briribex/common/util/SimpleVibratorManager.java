/*
 * Vibrates once for 100 milliseconds when a vibrator service exists, and otherwise does nothing.
 */
package com.briribex.common.util;

import android.content.Context;
import android.os.Vibrator;

public class SimpleVibratorManager {

    public static void vibrateShort(Context context){
        Vibrator vibrator = ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE));
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }
}
