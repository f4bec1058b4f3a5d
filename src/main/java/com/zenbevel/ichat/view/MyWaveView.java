package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A moving sound wave shown while a voice is recorded or played. Its height follows the level
 * given with setVolume (0 to 100). It is an ImageView, drawn over its image, because the voice
 * translation screen's layout holds it where an ImageView is looked up too.
 */
public class MyWaveView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;
    private int mVolume = 30;
    private boolean mRunning = true;

    public MyWaveView(Context context) {
        super(context);
        init();
    }

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF4CB7A5);
    }

    /** The sound level, 0 (flat) to 100 (full height). */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    /** Starts or stops the wave's motion. */
    public void setRunning(boolean running) {
        mRunning = running;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float amplitude = h / 2f * mVolume / 100f;
        mPath.reset();
        for (int x = 0; x <= w; x += 4) {
            float y = h / 2f + (float) (amplitude * Math.sin(2 * Math.PI * x / w * 2 + mPhase));
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
        if (mRunning) {
            mPhase += 0.3f;
            postInvalidateOnAnimation();
        }
    }
}
