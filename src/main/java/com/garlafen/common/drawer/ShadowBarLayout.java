/*
 * Draws a white rounded card with a blurred shadow behind the children. The constructor widens the
 * padding by the shadow size so the children sit inside the card, and onDraw paints the card inset
 * by that same size before super draws the children.
 */
package com.garlafen.common.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content sits on a rounded card with a soft shadow of the chosen colour.
 */
public class ShadowBarLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.argb(0x33, 0, 0, 0);
    private final float radius;
    private final float shadowSize;

    public ShadowBarLayout(Context context) {
        this(context, null);
    }

    public ShadowBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in pixels; at density 2 the corner radius is 16 and the shadow 8.
        radius = 8 * density;
        shadowSize = 4 * density;
        // Without this, FrameLayout skips onDraw and the card would not be painted.
        setWillNotDraw(false);
        // Software drawing so the paint's shadow layer shows around the rectangle, which hardware
        // rendering may not draw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = (int) shadowSize;
        // Added to the existing padding and cut to an int: at density 1.5 the shadow of 6.0 adds 6
        // on every side.
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        updatePaint();
    }

    /**
     * The colour (a colour resource) of the shadow.
     */
    public void setShadowColor(int colorRes) {
        shadowColor = getContext().getColor(colorRes);
        updatePaint();
        invalidate();
    }

    private void updatePaint() {
        shadowPaint.setColor(Color.WHITE);
        // The shadow blurs by shadowSize and falls half that distance downward.
        shadowPaint.setShadowLayer(shadowSize, 0, shadowSize / 2, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset leaves room inside the view bounds for the blur, which would otherwise be
        // clipped.
        rect.set(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        super.onDraw(canvas);
    }
}
