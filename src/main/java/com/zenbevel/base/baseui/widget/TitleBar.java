/*
 * Builds the bar's children in code rather than from a layout: a left row with a back icon and
 * text, a single-line centred title, and a right row whose text and icon stay hidden until their
 * setters run. The setters change only the text, images, visibility and listeners of views that
 * init creates once in the constructor, so each setter relies on init having run.
 */
package com.zenbevel.base.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * 标题栏：back image and text on the left, the title in the centre, text or image on the right.
 */
public class TitleBar extends RelativeLayout {

    private ImageView imgLeft;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private ImageView imgRight;
    private LinearLayout leftLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Converts dp to whole pixels for the screen density, truncating: at density 2.75, dp(12) is
     * 33 and dp(24) is 66.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setMinimumHeight(dp(48));

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(12), 0, dp(12), 0);
        imgLeft = new ImageView(context);
        imgLeft.setImageResource(android.R.drawable.ic_media_previous);
        leftLayout.addView(imgLeft, new LinearLayout.LayoutParams(dp(24), dp(24)));
        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Added after the icon, so the text sits to its right.
        leftLayout.addView(tvLeft);
        // Full height, so the whole left area, including icon, text and padding, takes the taps
        // set through setLeftClickListener.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        tvCenter = new TextView(context);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvCenter.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the side rows, so the title stays in the middle
        // whatever the sides hold.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(tvCenter, centerParams);

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Both right views start GONE and take no space until setTextRight or setImgRight shows
        // them.
        tvRight.setVisibility(GONE);
        rightLayout.addView(tvRight);
        imgRight = new ImageView(context);
        imgRight.setVisibility(GONE);
        rightLayout.addView(imgRight, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);
    }

    public void setCenterTitle(String title) {
        tvCenter.setText(title);
    }

    public void setTextLeft(String text) {
        tvLeft.setText(text);
    }

    /** The listener for a tap on the left (back) area. */
    public void setLeftClickListener(View.OnClickListener listener) {
        // Set on the row, not the icon, so a tap on the text or the padding also counts.
        leftLayout.setOnClickListener(listener);
    }

    public void setImgLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the left text moves over into the icon's place.
        imgLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the right text with its click listener. */
    public void setTextRight(String text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        // The listener goes on the text view alone; the right row itself takes no clicks.
        tvRight.setOnClickListener(listener);
    }

    /** Shows the right image with its click listener. */
    public void setImgRight(@DrawableRes int resource, View.OnClickListener listener) {
        imgRight.setImageResource(resource);
        imgRight.setVisibility(VISIBLE);
        imgRight.setOnClickListener(listener);
    }
}
