package com.zenbevel.ichat.ui.dialog;

import android.content.Context;

/**
 * The logout confirmation of the settings screen: the bottom sheet of
 * com.garlafen.ui.dialog.LogoutDialog with nothing to run before the logout.
 */
public class LogoutDialog extends com.garlafen.ui.dialog.LogoutDialog {

    public LogoutDialog() {
    }

    public LogoutDialog(Context context) {
        super(context, null);
    }
}
