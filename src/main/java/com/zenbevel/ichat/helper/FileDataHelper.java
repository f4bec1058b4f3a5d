/*
 * Reads the pixel size of an image file or video, and an image's EXIF orientation, returning plain
 * values. Image size combines bounds-only decoding with the orientation, so width and height come
 * out as displayed. Video size comes from one extracted frame.
 */
package com.zenbevel.ichat.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.briribex.common.log.TLogUtils;

import java.io.IOException;

/**
 * 获取文件的一些参数值
 */
public class FileDataHelper {
    private static final String TAG = "FileDataHelper";
    public static final String FILE_BUSINESS_CIRCLE = "business_circle";

    public static int[] getImageParamByIntsFile(String imgPath) {
        int[] xy = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded: decodeFile fills outWidth and outHeight and returns no
        // bitmap, so no pixel memory is spent.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imgPath, options);
        int rotate = getImageOrientation(imgPath);
        // 6 and 8 are the EXIF orientations rotated by 90 and 270 degrees, so width and height
        // swap. For example, a 4000x3000 file tagged 6 gives [3000, 4000].
        if (rotate == 6 || rotate == 8) {
            xy[0] = options.outHeight;
            xy[1] = options.outWidth;
        } else {
            xy[0] = options.outWidth;
            xy[1] = options.outHeight;
        }
        return xy;
    }

    public static int[] getVideoSize(String videoUrl) {
        TLogUtils.d(TAG, "getVideoSize " + videoUrl);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        int[] xy = new int[2];
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoUrl);
            bitmap = media.getFrameAtTime();
            // When no frame comes back, or setDataSource throws, the array stays [0, 0].
            if (bitmap != null) {
                xy[0] = bitmap.getWidth();
                xy[1] = bitmap.getHeight();
            }
            return xy;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        TLogUtils.d(TAG, "getVideoSize end " + videoUrl);
        return xy;
    }

    public static int getImageOrientation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A file without the tag, or one that fails to open, reads as ORIENTATION_NORMAL.
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
