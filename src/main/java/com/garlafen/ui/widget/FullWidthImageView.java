/*
 * An ImageView that takes the width it is offered and derives its height from the drawable's
 * intrinsic aspect ratio. When there is no drawable, or the drawable reports no positive intrinsic
 * width, it measures like a normal image view.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FullWidthImageView extends AppCompatImageView {

    public FullWidthImageView(Context context) {
        super(context);
    }

    public FullWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // Scale the height by the drawable's aspect ratio when it has an intrinsic width
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, an offered width of 1080 with a 540x300 drawable gives 1080 / 540 * 300
            // = 600. The measure spec's mode is not checked, only its size.
            int height = Math.round((float) width / d.getIntrinsicWidth() * d.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
