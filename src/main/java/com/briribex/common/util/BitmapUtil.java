package com.briribex.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 图片解码
 */
public class BitmapUtil {

    /**
     * Decodes the image file scaled down (by a power of two) so that it is no larger than the
     * screen. Returns null when the path is empty or the file can't be decoded.
     */
    public static Bitmap decodeSampledForDisplay(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int reqWidth = Math.max(1, dm.widthPixels);
        int reqHeight = Math.max(1, dm.heightPixels);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                || options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
