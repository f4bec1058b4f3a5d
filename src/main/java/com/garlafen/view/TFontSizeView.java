/*
 * Draws a horizontal track with six ticks and a white, shadowed knob, all placed by stopX from the
 * view's width; a touch moves the knob to the nearest tick. position holds the chosen stop and can
 * be set quietly by setDefaultPosition or by touch; only a touch notifies the listener, and only
 * when the stop really changes.
 */
package com.garlafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The font size slider: a line with six stops and a knob that snaps to the nearest stop; the
 * listener is told the stop (0..5) when it changes.
 */
public class TFontSizeView extends View {

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    private static final int STOPS = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private OnChangeCallbackListener listener;

    public TFontSizeView(Context context) {
        this(context, null);
    }

    public TFontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        linePaint.setStrokeWidth(1.5f * density);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setShadowLayer(3 * density, 0, density, Color.argb(0x55, 0, 0, 0));
        // The knob's shadow layer needs software drawing, because hardware rendering ignores
        // shadow layers on shapes on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * The stop the knob starts at (not reported to the listener).
     */
    public void setDefaultPosition(int position) {
        // Clamps the value into 0..5, so 9 becomes 5 and -2 becomes 0.
        this.position = Math.max(0, Math.min(STOPS - 1, position));
        invalidate();
    }

    private float knobRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * Spreads the stops evenly between points one knob radius in from each edge, so the knob is
     * never cut off; with a width of 400 px and a radius of 36 px, stop 2 lies at 36 + 328 * 2 / 5
     * = 167.2.
     */
    private float stopX(int index) {
        float r = knobRadius();
        return r + (getWidth() - 2 * r) * index / (STOPS - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is three knob radii, 36 dp, unless the parent's spec forces another
        // height; the width always takes the spec's size.
        int h = (int) (knobRadius() * 3);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float tick = knobRadius() / 2;
        canvas.drawLine(stopX(0), cy, stopX(STOPS - 1), cy, linePaint);
        for (int i = 0; i < STOPS; i++) {
            canvas.drawLine(stopX(i), cy - tick, stopX(i), cy + tick, linePaint);
        }
        canvas.drawCircle(stopX(position), cy, knobRadius(), knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Other actions, such as cancel, fall through to View's default handling.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < STOPS; i++) {
                // The strict less-than keeps the lower stop when a touch lies exactly midway
                // between two stops.
                if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                    nearest = i;
                }
            }
            if (nearest != position) {
                position = nearest;
                invalidate();
                if (listener != null) {
                    listener.onChangeListener(position);
                }
            }
            // Consuming DOWN is what lets the view receive the MOVE and UP events that follow.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
