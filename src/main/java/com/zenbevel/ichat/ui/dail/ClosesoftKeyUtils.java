/*
 * Sets an activity's window so that the soft keyboard is always kept hidden.
 */
package com.zenbevel.ichat.ui.dail;

import android.app.Activity;
import android.view.WindowManager;

public class ClosesoftKeyUtils {

    public static void ClosesoftKeyUtils(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
