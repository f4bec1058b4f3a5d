package com.zenbevel.ichat.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversion.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The display width in pixels, without a context.
     */
    public static int getDisplayWidth() {
        return metrics(null).widthPixels;
    }

    /**
     * The status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The width an image takes in a chat row: a third of the screen width.
     */
    public static int getBitmapWidth(Context context) {
        return getScreenWidth(context) / 3;
    }

    /**
     * The height an image takes in a chat row: four thirds of {@link #getBitmapWidth(Context)}.
     */
    public static int getBitmapHeight(Context context) {
        return getBitmapWidth(context) * 4 / 3;
    }
}
