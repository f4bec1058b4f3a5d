package com.briribex.common.multicard;

import android.graphics.Bitmap;

/**
 * Told when loading an image for a view starts and when it ends (null when it failed).
 */
public interface ImageLoadListener {
    void onLoadStart();

    void onLoadComplete(Bitmap bitmap);
}
