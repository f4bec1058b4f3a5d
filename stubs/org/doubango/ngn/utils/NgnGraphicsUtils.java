// Stand-in for NgnGraphicsUtils of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): pixel sizes and bitmap resizing.
package org.doubango.ngn.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class NgnGraphicsUtils {

    /** dp to pixels on this screen. */
    public static int getSizeInPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
