/*
 * Makes a text view square by measuring it normally and then measuring again with the width forced
 * to exactly the resulting height.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class TFace2FaceSquareTextView extends AppCompatTextView {
    private String LOG_TAG = "SquareTextView";


    public TFace2FaceSquareTextView(Context context) {
        super(context);
    }

    public TFace2FaceSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFace2FaceSquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the first pass yields a height of 48 px, this pass fixes the width at 48 px while
        // keeping the original height spec.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

}
