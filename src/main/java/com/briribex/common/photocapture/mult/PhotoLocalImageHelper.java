package com.briribex.common.photocapture.mult;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.briribex.activity.application.ApplicationBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：the pictures picked in the album screen (shared by the capture views), how many may
 * be picked, and reading pictures scaled down for display and upload.
 */
public class PhotoLocalImageHelper {

    /** Longest side of a picture read for display or prepared for upload. */
    private static final int MAX_SIDE = 1280;
    private static PhotoLocalImageHelper instance;

    private final List<LocalFile> checkedItems = new ArrayList<>();
    private boolean resultOk;
    private int totalSize;
    private int currentSize;

    public static synchronized PhotoLocalImageHelper getInstance() {
        if (instance == null) {
            instance = new PhotoLocalImageHelper();
        }
        return instance;
    }

    /** The pictures picked so far (the live list). */
    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    /** Whether the album screen ended with a confirmed pick. */
    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /** How many pictures may be picked in all. */
    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /** How many pictures are picked already. */
    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /** The picture file scaled down (longest side MAX_SIDE) and turned upright; null if unreadable. */
    public Bitmap getBitmap(String path) {
        return decode(path);
    }

    /**
     * A copy of the picture prepared for upload (scaled down, upright, JPEG) in the app cache; the
     * original file when it can't be prepared.
     */
    public static File getNewPicImage(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return new File(path);
        }
        File dir = new File(ApplicationBase.getInstance().getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return new File(path);
        }
        File out = new File(dir, "up_" + Math.abs(path.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out;
        } catch (IOException e) {
            return new File(path);
        } finally {
            bitmap.recycle();
        }
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        int degrees = degrees(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int degrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * One picked picture: its file path and, when the album already loaded it, its bitmap.
     */
    public static class LocalFile {
        private String realFileUrl;
        private Bitmap bitmap;

        public String getRealFileUrl() {
            return realFileUrl;
        }

        public void setRealFileUrl(String realFileUrl) {
            this.realFileUrl = realFileUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
