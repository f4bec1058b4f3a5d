package com.zenbevel.ichat.ui.dialog;

import android.app.Activity;

/**
 * The two-field input dialog (e.g. a group's name and description); it is
 * com.garlafen.ui.dialog.TowInputDialogView with its onSureClickLinsenter, and its static
 * dismissDialog() closes whichever such dialog is open.
 */
public class TowInputDialogView extends com.garlafen.ui.dialog.TowInputDialogView {

    public TowInputDialogView(Activity activity, String title, String hint1, String hint2, onSureClickLinsenter listener) {
        super(activity, title, hint1, hint2, listener);
    }
}
