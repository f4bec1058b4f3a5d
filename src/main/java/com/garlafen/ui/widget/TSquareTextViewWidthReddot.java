/*
 * Text view that, when measured narrower than tall, is measured again with its width fixed to that
 * height.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正方形的TextView
 */
public class TSquareTextViewWidthReddot extends AppCompatTextView {
    private String LOG_TAG = "SquareTextView" ;

    public TSquareTextViewWidthReddot(Context context) {
        super(context);
    }

    public TSquareTextViewWidthReddot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TSquareTextViewWidthReddot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both specs use EXACTLY, so their mode bits match and comparing the ints compares the
        // sizes: 40 wide by 60 tall gives the smaller width spec.
        int squareSpecWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int squareSpecHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // 宽度小于高度时，以高度作为宽度重新测量
        if (squareSpecWidth<squareSpecHeight) {
            super.onMeasure( squareSpecHeight, heightMeasureSpec);
        } else {
            // Otherwise the first measure is simply repeated.
            super.onMeasure( widthMeasureSpec, heightMeasureSpec);
        }
    }
}
