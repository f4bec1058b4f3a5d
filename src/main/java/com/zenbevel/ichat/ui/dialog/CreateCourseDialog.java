/*
 * Builds an AlertDialog around a single-line EditText capped at 50 characters. The constructor
 * sets the title, the view and both buttons, so the dialog is ready as soon as it is shown.
 * Confirm trims the text and passes a non-empty name to the listener. Cancel has no listener and
 * only closes the dialog.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.db.InternationalizationHelper;

/**
 * Asks for the name of the course the chosen chat records are saved as; confirm hands the
 * trimmed name to the listener, an empty name is refused.
 */
public class CreateCourseDialog extends AlertDialog {

    public interface CoureseDialogConfirmListener {
        void onClick(String name);
    }

    /**
     * Limit of the LengthFilter: typing or pasting stops at 50 characters. The limit applies
     * before trimming, so the name handed on may be shorter.
     */
    private static final int MAX_NAME_LENGTH = 50;

    public CreateCourseDialog(Context context, final CoureseDialogConfirmListener listener) {
        super(context);
        final EditText nameView = new EditText(context);
        nameView.setSingleLine(true);
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameView.setHint(InternationalizationHelper.getString("JX_CourseName"));
        // 16dp converted to pixels. At density 2.0 it is 32, which gives 32px of side padding and
        // 16px above the field.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setTitle(InternationalizationHelper.getString("JX_CourseName"));
        setView(nameView, pad, pad / 2, pad, 0);
        setButton(BUTTON_NEGATIVE, InternationalizationHelper.getString("A01_05_L004"), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, InternationalizationHelper.getString("JX_Confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameView.getText().toString().trim();
                // AlertDialog closes after any button click, so an empty or all-space entry only
                // shows the course-name text as a toast and skips the listener.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("JX_CourseName"));
                    return;
                }
                if (listener != null) {
                    listener.onClick(name);
                }
            }
        });
    }
}
