/*
 * Draws a gradient fill that grows downward inside a centered circle and repeats while playing.
 * play resets the fill height and sets the flag, onDraw advances the fill and schedules the next
 * frame, and stop clears the flag so the next draw paints nothing. onSizeChanged rebuilds the
 * paint for the new height and drops the cached circle.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TFaceAnimView extends View {

    private Paint mRectPaint;

    private float mRectWidth;
    private int mRectHeight;


    private int downColor = Color.parseColor("#af4285d4");
    private int topColor = Color.parseColor("#004285d4");
    Path path;


    public TFaceAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TFaceAnimView(Context context) {
        this(context, null);
    }

    public TFaceAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Clearing the path makes onDraw rebuild the circle for the new size.
        path = null;


        // The new paint gets a vertical gradient from topColor at the top to downColor at the
        // bottom of the current height.
        mRectPaint = new Paint();
        int width = getWidth();
        mRectHeight = getHeight();
        mRectWidth = 20;
        /**
         * 创建线性渐变，渐变的开始点和结束点。
         */
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, mRectHeight, topColor, downColor, Shader.TileMode.CLAMP);
        mRectPaint.setShader(linearGradient);
    }

    private boolean flag = false;
    private int drawHeight = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(flag){
            // The circular clip is built once per size, centered, with radius height/2.
            if(path == null){
                path = new Path();
                path.addCircle(getWidth()/2, getHeight()/2, getHeight()/2, Path.Direction.CW);
            }
            // Each frame grows the fill by 30 px. With a height of 100 it goes 30, 60, 90, then
            // 120 reaches the height and resets to 0, giving an empty frame before it restarts.
            drawHeight = drawHeight+30;
            if(drawHeight >= getHeight()){
                drawHeight = 0;
            }
            canvas.clipPath(path);
            canvas.drawRect(0, 0, getWidth(), drawHeight, mRectPaint);
            // Schedules the next frame after 60 ms, so the loop continues only while flag stays
            // true.
            postInvalidateDelayed(60);
        }
    }

    /**
     * 开始波动
     */
    public void play(){
        drawHeight = 0;
        flag = true;
        postInvalidate();
    }

    /**
     * 停止波动
     */
    public void stop(){
        // The redraw after clearing the flag skips the fill, leaving the view blank.
        flag = false;
        postInvalidate();
    }
}
