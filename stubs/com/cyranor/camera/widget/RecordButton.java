// Stand-in for com.cyranor.camera.widget.RecordButton of the GL camera preview library that no registry serves:
// the round shutter button. A tap is a click (take a picture); with recording enabled, pressing and holding
// records until release, dragging up or down while recording zooms, and a ring shows the progress.
package com.cyranor.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RecordButton extends View {

    public interface RecordStateListener {
        void onRecordStart();

        void onRecordStop();

        /** zoom: drag distance over the view's height, positive upwards. */
        void onZoom(float zoom);
    }

    private final List<RecordStateListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRecordEnable;
    private boolean mRecording;
    private float mProgress;
    private float mDownY;

    private final Runnable mStartRecord = () -> {
        mRecording = true;
        invalidate();
        for (RecordStateListener listener : new ArrayList<>(mListeners)) {
            listener.onRecordStart();
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void addRecordStateListener(RecordStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Whether press-and-hold records; off, the button only clicks. */
    public void setRecordEnable(boolean enable) {
        mRecordEnable = enable;
    }

    /** progress 0..1 of the longest recording. */
    public void updateProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Back to the idle state after a capture. */
    public void reset() {
        removeCallbacks(mStartRecord);
        mRecording = false;
        mProgress = 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                setPressed(true);
                if (mRecordEnable) {
                    postDelayed(mStartRecord, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecording && getHeight() > 0) {
                    float zoom = (mDownY - event.getY()) / getHeight();
                    for (RecordStateListener listener : new ArrayList<>(mListeners)) {
                        listener.onZoom(zoom);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    mRecording = false;
                    invalidate();
                    for (RecordStateListener listener : new ArrayList<>(mListeners)) {
                        listener.onRecordStop();
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    mRecording = false;
                    invalidate();
                    for (RecordStateListener listener : new ArrayList<>(mListeners)) {
                        listener.onRecordStop();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStartRecord);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 12f;
        float radius = size / 2f - stroke / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mProgress > 0f) {
            mPaint.setColor(Color.RED);
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(mRect, -90f, 360f * mProgress, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRecording ? Color.RED : (isPressed() ? Color.LTGRAY : Color.WHITE));
        canvas.drawCircle(cx, cy, mRecording ? radius / 2f : radius - stroke, mPaint);
    }
}
