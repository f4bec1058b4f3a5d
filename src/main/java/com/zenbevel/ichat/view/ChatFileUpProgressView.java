/*
 * Draws a pie-style progress overlay: the part of a circle not yet completed is shaded with
 * translucent black, and the completed part is left clear. setProgress stores a value and calls
 * invalidate, and onDraw turns that value into an arc angle. The drawing size is taken from the
 * layout params in onMeasure, so the view needs explicit pixel sizes there.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChatFileUpProgressView extends View {
    private Context context;

    private Paint paint;
    private Paint textPaint;
    private int width;
    private int height;
    private int progress = 0;

    public ChatFileUpProgressView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChatFileUpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChatFileUpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    //调用此方法设置组件进度
    public void setProgress(int progress) {
        // Expected in 0..100, since onDraw multiplies it by 3.6 to get degrees.
        this.progress = progress;
        invalidate();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true); //去除锯齿
        paint.setStyle(Paint.Style.FILL); //画笔实心

        textPaint = new Paint();
        textPaint.setAntiAlias(true); //去除锯齿
        textPaint.setStyle(Paint.Style.FILL); //画笔实心
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the size from the layout params rather than the measured size, so a MATCH_PARENT
        // or WRAP_CONTENT param gives a negative value here.
        width = this.getLayoutParams().width;
        height = this.getLayoutParams().height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converts percent to degrees and truncates. For example, 25 gives 90 and 33 gives 118
        // (from 118.8).
        int mProgress = (int) (progress * 3.6);
        //首先画一个透明矩形
        paint.setColor(Color.parseColor("#00000000"));
        canvas.drawRect(0, 0, width, height, paint);
        //画灰色的扇形
        paint.setColor(Color.parseColor("#70000000"));
        // The arc starts at mProgress-90 (12 o'clock is -90) and sweeps the remaining
        // 360-mProgress degrees clockwise. At 25% it shades from 3 o'clock round to 12. The oval
        // extends past the view on every side, so the sector also covers the corners.
        canvas.drawArc(-width, -width, width * 2, height * 2, mProgress - 90, 360 - mProgress, true, paint);

    }
}
