package com.briribex.common.photocapture;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Gets the pictures taken or picked (their paths and bitmaps); both null when nothing was taken.
 */
public interface PhotoCaptureCallback {
    void showImgWithPhoto(List<String> photoPaths, List<Bitmap> bitmaps);
}
