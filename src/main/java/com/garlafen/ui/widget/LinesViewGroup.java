/*
 * Builds one RectTextView child for each OCR line. Each child gets the line's destination text, a
 * box taken from the line's bounding values and the result's overall angle. setData does all the
 * work, keeps the result and requests a redraw.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import com.garlafen.bean.OCRReadResults;

import java.util.List;

public class LinesViewGroup extends ViewGroup {

    private Context context;
    private OCRReadResults ocrReadResults;

    public LinesViewGroup(Context context) {
        super(context);
    }

    public LinesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinesViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor stores the context field. setData uses the context passed to it
        // instead.
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setData(Context context, OCRReadResults ocrReadResults) {
        this.ocrReadResults = ocrReadResults;
        // Each call adds new children on top of any that already exist; no existing views are
        // removed.
        for (int i = 0; i < ocrReadResults.getLines().size(); i++) {
            RectTextView textView = new RectTextView(context);
            textView.setText(ocrReadResults.getLines().get(i).getDestText());
            List<Integer> integers = ocrReadResults.getLines().get(i).getBoundingBox();
            // A line whose bounding list has fewer than four values gets no view.
            if (integers.size() >= 4) {
                float left = integers.get(0);
                float top = integers.get(1);
                // right and bottom come from the fourth-from-last and third-from-last values. With
                // eight values these are indices 4 and 5.
                float right = integers.get(integers.size() - 4);
                float bottom = integers.get(integers.size() - 4 + 1);
                textView.setBounds(left, top, right, bottom);
                textView.setDegrees((float) ocrReadResults.getAngle());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The box size is cast to int pixels, so left 10 and right 130.7 give a width of
                // 120.
                layoutParams.width = (int) (right - left);
                layoutParams.height = (int) (bottom - top);
                textView.setLayoutParams(layoutParams);
                // The text is auto-sized uniformly between 1 and 200 px in 1 px steps so it fits
                // the box given in the layout params.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 1, 200, 1, TypedValue.COMPLEX_UNIT_PX);
                addView(textView);
            }
        }
        invalidate();
    }

}
