/*
 * Reads screen sizes from display metrics and converts between dp, sp and pixels; methods without
 * a Context use the system-wide metrics, and those with one use that context's resources, falling
 * back to the system metrics when it is null.
 */
package com.briribex.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    /** The shorter side of the screen in pixels. */
    public static int screenMin = Math.min(metrics().widthPixels, metrics().heightPixels);

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The display width in pixels. */
    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    /** The status bar height in pixels, 0 when the system names none. */
    public static int getStatusHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // The dimension is looked up by name at run time because it is not in the public android.R
        // class.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static float px2sp(float pxValue) {
        // No rounding here, so the fraction stays: 42 px at scaledDensity 3 is 14.0 sp.
        return pxValue / metrics().scaledDensity;
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }
}
