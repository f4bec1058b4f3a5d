// Stand-in for com.cyranor.camera.widget.CameraMeasureFrameLayout of the GL camera preview library that no
// registry serves: the FrameLayout around the preview; it reports its measured size to a listener.
package com.cyranor.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraMeasureFrameLayout extends FrameLayout {

    public interface OnMeasureListener {
        /** Called after the layout has measured itself; may measure the children anew. */
        void onMeasure(int width, int height);
    }

    private OnMeasureListener mMeasureListener;

    public CameraMeasureFrameLayout(Context context) {
        super(context);
    }

    public CameraMeasureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraMeasureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        mMeasureListener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureListener != null) {
            mMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
