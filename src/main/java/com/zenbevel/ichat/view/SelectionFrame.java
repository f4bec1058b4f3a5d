package com.zenbevel.ichat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * A question with a title, a text, a cancel and a confirm button; confirming tells the
 * listener.
 */
public class SelectionFrame {

    public interface OnSelectionFrameClickListener {
        void confirmClick();
    }

    private final Context mContext;
    private String mTitle;
    private String mText;
    private OnSelectionFrameClickListener mListener;
    private AlertDialog mDialog;

    public SelectionFrame(Context context) {
        this.mContext = context;
    }

    public void setSomething(String title, String text, OnSelectionFrameClickListener listener) {
        this.mTitle = title;
        this.mText = text;
        this.mListener = listener;
    }

    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mText)
                .setNegativeButton(InternationalizationHelper.getString("A04_03_L083"), null)
                .setPositiveButton(InternationalizationHelper.getString("A01_03_B006"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.confirmClick();
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
