package com.garlafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose width is made at least as large as its height.
 */
public class SquareTextViewWidthReddot extends AppCompatTextView {
    private String LOG_TAG = "SquareTextView";

    //region Construct
    public SquareTextViewWidthReddot(Context context) {
        super(context);
    }

    public SquareTextViewWidthReddot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextViewWidthReddot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    /**
     * Measures the view; if the measured width is smaller than the measured height,
     * measures again with the width set to the height.
     *
     * @param widthMeasureSpec  Horizontal space requirements as imposed by view's parent
     * @param heightMeasureSpec Vertical space requirements as imposed by view's parent
     * @see android.view.View#measure(int, int)
     * @see android.view.View#onMeasure(int, int)
     * @see View#MeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both rebuilt specs use EXACTLY mode, so comparing them compares the measured sizes. For
        // example, a measured 20x40 is measured again with an exact width of 40. Either branch
        // measures a second time, and that final call sets the result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measure the width to a exactly
        int widthSize = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        //Measure the height to a exactly
        int heightSize = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        //Check whether the width is shorter than the height
        if(widthSize < heightSize)
            //Use the height as the width
            super.onMeasure(heightSize, heightMeasureSpec);
        else
            //Keep the original specs
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
