package com.garlafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers for pictures taken or picked as an avatar.
 */
public class CameraHelper {
    private static final String TAG = "CameraHelper";
    private static final int MAX_SIDE = 1080;
    private static final int QUALITY = 80;

    /**
     * Told the path of the compressed image (the original path when it could not be compressed).
     */
    public interface CompressListener {
        void onCompressed(String path);
    }

    /**
     * Scales the image at path down to at most 1080 px on its long side and stores it as a JPEG
     * next to it ("*_c.jpg"), off the main thread; the listener is called on the main thread.
     */
    public static void compress(final String path, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result = path;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                int sample = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    File source = new File(path);
                    String name = source.getName();
                    int dot = name.lastIndexOf('.');
                    File out = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_c.jpg");
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                    }
                    bitmap.recycle();
                    result = out.getAbsolutePath();
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "compress " + path + ": " + e.getMessage());
            }
            final String done = result;
            main.post(() -> listener.onCompressed(done));
        }, "CameraHelperCompress").start();
    }
}
