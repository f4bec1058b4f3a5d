/*
 * A Toolbar that moves its content below the status bar by setting its top padding to the status
 * bar height. Every constructor ends in the three-argument one, which calls setup once. The height
 * is read from the platform's status_bar_height dimension resource.
 */
package com.garlafen.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class TMergerStatus extends Toolbar {

    public TMergerStatus(Context context) {
        this(context, null);
    }

    public TMergerStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMergerStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // Top padding is set to the status bar height, whatever the layout set; left, right and bottom
        // padding are kept.
        setPadding(getPaddingLeft(), getStatusHeight(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusHeight() {
        // When the platform has no such dimension, the identifier is 0, so the result stays 0 and
        // the top padding becomes zero.
        int result = 0;
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Divides pixels by display density, so 48 px at density 2.0 gives 24 dp.
     */
    private float px2dp(float px) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (px / scale);
    }

}
