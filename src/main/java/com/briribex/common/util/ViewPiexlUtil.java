/*
 * Converts between dp and px by the screen density, adding 0.5 before truncating to round. At
 * density 2.0, dp2px(10.3) gives (int)(20.6 + 0.5) = 21.
 */
package com.briribex.common.util;

import android.content.Context;

/**
 * dp / px 换算
 */
public class ViewPiexlUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
