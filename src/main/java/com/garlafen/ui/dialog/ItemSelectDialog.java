/*
 * Builds a platform AlertDialog from the item texts each time show is called, and reports the
 * tapped row's position with its text.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.garlafen.ui.dialog.base.BaseDialog;
import com.zenbevel.ichat.listeners.ItemSelectListener;

/**
 * A list of choices; the chosen one (position and text) goes to the listener.
 */
public class ItemSelectDialog extends BaseDialog {

    private final String[] items;
    private final ItemSelectListener listener;

    public ItemSelectDialog(Activity activity, String[] items, ItemSelectListener listener) {
        mActivity = activity;
        // A null array becomes empty, so the click handler can index items directly.
        this.items = items == null ? new String[0] : items;
        this.listener = listener;
    }

    @Override
    public BaseDialog show() {
        mDialog = new AlertDialog.Builder(mActivity)
                .setItems(items, (dialog, which) -> {
                    // The dialog closes before the listener runs; which is the tapped row's index
                    // in items.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(which, items[which]);
                    }
                })
                .setCancelable(mCancleable)
                .create();
        mDialog.show();
        return this;
    }
}
