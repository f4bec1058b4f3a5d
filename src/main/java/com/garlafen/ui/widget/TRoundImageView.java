/*
 * Draws an ImageView clipped to a rounded rectangle whose corners are quadratic curves reaching
 * roundValue pixels in from each edge. onLayout caches the view size that onDraw builds the path
 * from, and setRoundValue changes the corner size and redraws.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.zenbevel.ichat.R;

public class TRoundImageView extends ImageView {

    /**
     * Corner size in pixels, 20 unless a constructor reads the roundValue attribute or
     * setRoundValue is called.
     */
    int roundValue = 20;
    float width;
    float height;

    public TRoundImageView(Context context) {
        super(context);
    }

    public TRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
        roundValue = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_roundValue, roundValue);
        typedArray.recycle();
    }

    public TRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TRoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This constructor and the two-argument one read the attribute; the others keep the 20px default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        roundValue = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_roundValue, roundValue);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Clipping is skipped until both sides exceed the corner size, which includes before
            // the first layout, when both are 0. For 100 x 60 with 20, the top edge runs from
            // (20,0) to (80,0) and curves down to (100,20).
            if (width > roundValue && height > roundValue) {
                Path path = new Path();
                path.moveTo(roundValue, 0);
                path.lineTo(width - roundValue, 0);
                path.quadTo(width, 0, width, roundValue);
                path.lineTo(width, height - roundValue);
                path.quadTo(width, height, width - roundValue, height);
                path.lineTo(roundValue, height);
                path.quadTo(0, height, 0, height - roundValue);
                path.lineTo(0, roundValue);
                path.quadTo(0, 0, roundValue, 0);
                canvas.clipPath(path);
            }
        } catch (Exception e) {
            // A failed clip is logged and the image below is drawn unclipped.
            Log.w("TRoundImageView", "Could not clip the rounded corners", e);
        }
        // Called after clipPath so the image is drawn inside the rounded path.
        super.onDraw(canvas);
    }

    /**
     * 设置圆角的值
     *
     * @param roundValue
     */
    public void setRoundValue(int roundValue) {
        this.roundValue = roundValue;
        // Only a redraw is needed because the cached size is unchanged.
        invalidate();
    }
}
