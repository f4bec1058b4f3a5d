package com.zenbevel.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * A notice with one confirm button. Confirming closes the dialog and tells the listener.
 */
public class TipDialog extends Dialog {

    public interface ConfirmOnClickListener {
        void confirm();
    }

    private final TextView mTipText;
    private final TextView mConfirm;
    private ConfirmOnClickListener mConfirmOnClickListener;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        int pad = (int) (20 * density);

        mTipText = new TextView(context);
        mTipText.setTextColor(Color.BLACK);
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTipText.setGravity(Gravity.CENTER);
        mTipText.setPadding(pad, pad, pad, pad);
        root.addView(mTipText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        mConfirm = new TextView(context);
        mConfirm.setText(InternationalizationHelper.getString("A01_03_B006"));
        mConfirm.setTextColor(0xFF4CB7A5);
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mConfirm.setGravity(Gravity.CENTER);
        root.addView(mConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.confirm();
                }
            }
        });

        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the notice text and the listener of the confirm button.
     */
    public void setmConfirmOnClickListener(String tip, ConfirmOnClickListener listener) {
        mTipText.setText(tip);
        mConfirmOnClickListener = listener;
    }

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    public void setCancleable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
