/*
 * Contract for building one combined bitmap: load the member images, then draw them onto a canvas.
 */
package com.garlafen.ui.widget.headimage.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface THeadImageSynthesizer {

    Bitmap synthesizeImageList();

    boolean asyncLoadImageList();

    void drawDrawable(Canvas canvas, Bitmap bitmap);
}
