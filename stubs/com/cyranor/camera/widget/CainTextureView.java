// Stand-in for com.cyranor.camera.widget.CainTextureView of the GL camera preview library (OpenGL preview,
// filters, recording) that no registry serves: the preview's TextureView, which turns touches into taps,
// double taps and swipes for its listeners.
package com.cyranor.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class CainTextureView extends TextureView {

    /** Swipes on the preview. startInLeft: the swipe began in the left half; prod: distance over height. */
    public interface OnTouchScroller {
        void swipeUpper(boolean startInLeft, float prod);

        void swipeDown(boolean startInLeft, float prod);

        void swipeBack();

        void swipeFrontal();
    }

    public interface OnMultiClickListener {
        void onSurfaceSingleClick(float x, float y);

        void onSurfaceDoubleClick(float x, float y);
    }

    private final List<OnTouchScroller> mScrollers = new ArrayList<>();
    private final List<OnMultiClickListener> mClickListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;

    public CainTextureView(Context context) {
        this(context, null);
    }

    public CainTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (OnMultiClickListener listener : mClickListeners) {
                    listener.onSurfaceSingleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnMultiClickListener listener : mClickListeners) {
                    listener.onSurfaceDoubleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || getHeight() == 0 || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                boolean startInLeft = e1.getX() < getWidth() / 2f;
                float prod = Math.abs(distanceY) / getHeight();
                for (OnTouchScroller scroller : mScrollers) {
                    if (distanceY > 0) {
                        scroller.swipeUpper(startInLeft, prod);
                    } else {
                        scroller.swipeDown(startInLeft, prod);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                for (OnTouchScroller scroller : mScrollers) {
                    if (velocityX > 0) {
                        scroller.swipeBack();
                    } else {
                        scroller.swipeFrontal();
                    }
                }
                return true;
            }
        });
    }

    public void addOnTouchScroller(OnTouchScroller scroller) {
        if (scroller != null && !mScrollers.contains(scroller)) {
            mScrollers.add(scroller);
        }
    }

    public void addMultiClickListener(OnMultiClickListener listener) {
        if (listener != null && !mClickListeners.contains(listener)) {
            mClickListeners.add(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
