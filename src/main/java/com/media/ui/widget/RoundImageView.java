/*
 * Clips the image view's drawing to a rounded rectangle whose corner radius is roundValue pixels.
 * onLayout caches the view size, onDraw builds the clip path from that size on every draw and then
 * lets the parent draw the image, and setRoundValue changes the radius and redraws.
 */
package com.media.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.media.ui.R;

public class RoundImageView  extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Corner radius in pixels, 20 unless the roundValue attribute or setRoundValue gives another
     * value.
     */
    int roundValue = 20;
    /**
     * Cached by onLayout and 0 before the first layout, so onDraw skips clipping until the view
     * has been laid out.
     */
    float height, width;
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // clipping to a path needs a software layer on older API levels
        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // The two- and three-argument constructors read the roundValue attribute; the
        // one-argument constructor keeps the 20 px default.
        roundValue = a.getDimensionPixelSize(R.styleable.RoundImageView_roundValue,roundValue);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only when both sides exceed the radius, so with radius 20 a 30x15 view draws
        // unclipped.
        if(width > roundValue && height > roundValue) {
            Path path = new Path();
            // The path runs clockwise from the top edge, and each quadTo uses the view's corner as
            // its control point. With width 100 and radius 20, the top edge runs from (20,0) to
            // (80,0) and then curves to (100,20).
            path.moveTo(roundValue, 0);
            path.lineTo(width - roundValue, 0);
            path.quadTo(width, 0, width, roundValue);
            path.lineTo(width, height - roundValue);
            path.quadTo(width, height, width - roundValue, height);
            path.lineTo(roundValue, height);
            path.quadTo(0, height, 0, height - roundValue);
            path.lineTo(0, roundValue);
            path.quadTo(0, 0, roundValue, 0);
            // The clip is set before super.onDraw so the image the parent draws stays inside the
            // rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * Taken as raw pixels with no density conversion, unlike the XML attribute, which
     * getDimensionPixelSize converts.
     */
    public void setRoundValue(int nRoundValue){
        roundValue = nRoundValue;
        invalidate();
    }

}
