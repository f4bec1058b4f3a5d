/*
 * Lets TNineGridImageView create child views and bind data: generateImageView makes a
 * center-cropped CircleImageView, and subclasses fill it in onDisplayImage.
 */
package com.garlafen.view.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.zenbevel.ichat.view.CircleImageView;

public abstract class TNineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, CircleImageView imageView, T t);

    protected CircleImageView generateImageView(Context context) {
        CircleImageView imageView = new CircleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
