/*
 * Text view whose height is forced to equal its measured width.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TSquareTextViewWithWidth extends AppCompatTextView {
    private String LOG_TAG = "SquareTextView" ;

    public TSquareTextViewWithWidth(Context context) {
        super(context);
    }

    public TSquareTextViewWithWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TSquareTextViewWithWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass keeps the width spec and fixes the height exactly to the first pass's
        // width, so 120 px wide becomes 120 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY));
    }
}
