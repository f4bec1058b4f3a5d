package com.zenbevel.ichat.ui.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The single-line input dialog; it is com.garlafen.ui.dialog.SingleInputDialogView, and its
 * static dismissDialog() closes whichever such dialog is open.
 */
public class SingleInputDialogView extends com.garlafen.ui.dialog.SingleInputDialogView {

    public SingleInputDialogView(Activity activity, View.OnClickListener sureClickListener) {
        super(activity, sureClickListener);
    }
}
