/*
 * Builds a rounded white dialog entirely in code: a bold title that stays hidden until a non-empty
 * one is set, a centred message, a thin rule and a 48dp row for buttons. The add methods create
 * the buttons on demand. Each call replaces the earlier button of that side and rebuilds the row,
 * so it holds zero, one or two equal-width buttons, with a divider only when both exist. Every
 * size is derived from the screen density, read once in the constructor.
 */
package com.zenbevel.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a title, a message and up to two buttons (negative on the left, positive on
 * the right). A button runs its listener; the listener closes the dialog when it wants to.
 */
public class AlertDialogBase extends Dialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final LinearLayout mButtons;
    private TextView mNegative;
    private TextView mPositive;
    private final float mDensity;

    public AlertDialogBase(Context context) {
        super(context);
        // This has to run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDensity = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Lengths are given in dp and multiplied by the density: at density 3 the corner radius is
        // 24 px and the padding 60 px.
        bg.setCornerRadius(8 * mDensity);
        root.setBackground(bg);
        int pad = (int) (20 * mDensity);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(pad, pad, pad, 0);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setTextColor(0xFF333333);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(pad, pad, pad, pad);
        root.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // The rule is one dp thick but never thinner than 1 px. At density 0.75 the cast gives 0,
        // and Math.max raises it to 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) mDensity)));

        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * mDensity)));

        // The dialog is 80% of the screen width, for example 864 px on a screen 1080 px wide; its
        // height follows the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title collapses the title view, so the message moves to the top.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * Wraps the caller's listener. With a listener, only that listener runs and the dialog stays
     * open unless the listener dismisses it. With null, the tap dismisses.
     */
    private TextView newButton(CharSequence text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Clears the row and re-adds it from the two fields, so repeated add calls never leave stale
     * buttons. The order is negative, divider, positive. Each button has zero width and weight 1,
     * so two buttons split the row evenly and a single one fills it.
     */
    private void layoutButtons() {
        mButtons.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        if (mNegative != null) {
            mButtons.addView(mNegative, lp);
        }
        if (mNegative != null && mPositive != null) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFE5E5E5);
            mButtons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) mDensity), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mPositive != null) {
            mButtons.addView(mPositive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** The right-hand button; without a listener it closes the dialog. */
    public void addPositiveButton(CharSequence text, View.OnClickListener listener) {
        // A second call replaces the earlier positive button, and the row is rebuilt around the
        // new one.
        mPositive = newButton(text, 0xFF4CB7A5, listener);
        layoutButtons();
    }

    /** The left-hand button; without a listener it closes the dialog. */
    public void addNegativeButton(CharSequence text, View.OnClickListener listener) {
        // Like the positive side: a new call replaces the earlier left-hand button.
        mNegative = newButton(text, 0xFF999999, listener);
        layoutButtons();
    }
}
