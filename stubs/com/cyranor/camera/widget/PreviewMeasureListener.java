// Stand-in for com.cyranor.camera.widget.PreviewMeasureListener of the GL camera preview library that no
// registry serves: sizes the preview inside its layout to the camera's aspect ratio (CameraParam), as large
// as fits, centred.
package com.cyranor.camera.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyranor.camera.camera.CameraParam;

public class PreviewMeasureListener implements CameraMeasureFrameLayout.OnMeasureListener {

    private final CameraMeasureFrameLayout mLayout;

    public PreviewMeasureListener(CameraMeasureFrameLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onMeasure(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = CameraParam.getInstance().aspectRatio.ratio;
        int previewWidth = width;
        int previewHeight = Math.round(width * ratio);
        if (previewHeight > height) {
            previewHeight = height;
            previewWidth = Math.round(height / ratio);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(previewWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(previewHeight, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            View child = mLayout.getChildAt(i);
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = Gravity.CENTER;
            }
            child.measure(widthSpec, heightSpec);
        }
    }
}
