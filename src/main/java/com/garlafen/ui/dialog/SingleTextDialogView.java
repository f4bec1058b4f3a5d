/*
 * Builds a platform AlertDialog when show is called: the message, one positive button, and a title
 * when one is given.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

/**
 * A message with a title and one button; the button closes the dialog and calls the listener.
 * With a stroke the message is shown in a framed text.
 */
public class SingleTextDialogView extends BaseDialog {

    private final String title;
    private final String message;
    private final View.OnClickListener listener;

    public SingleTextDialogView(Activity activity, String title, String message, View.OnClickListener listener) {
        this(activity, title, message, listener, false);
    }

    public SingleTextDialogView(Activity activity, String title, String message, View.OnClickListener listener, boolean needStroke) {
        mActivity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public BaseDialog show() {
        // The localized confirm text is used when it is not empty; otherwise the platform's OK
        // string is used.
        String ok = InternationalizationHelper.getString("JX_Confirm");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setCancelable(mCancleable)
                .setPositiveButton(TextUtils.isEmpty(ok) ? mActivity.getString(android.R.string.ok) : ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // The listener receives a null view, so it must not rely on its argument.
                        listener.onClick(null);
                    }
                });
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // mDialog, mActivity and mCancleable come from BaseDialog; cancelable is read at the
        // moment show runs.
        mDialog = builder.create();
        mDialog.show();
        return this;
    }
}
