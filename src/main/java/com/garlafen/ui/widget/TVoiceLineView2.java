/*
 * Draws a row of vertical bars as a voice-level indicator. setPaint reads colors, bar count,
 * redraw interval, offset and width from the VoiceRect attributes. onSizeChanged then sets a fixed
 * bar width and a gradient shader, and onDraw paints each bar centered vertically. While play()
 * has set flag, every frame uses random heights and schedules the next frame mSpeed ms later. When
 * not playing, heights follow the ratios in num.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.garlafen.common.ui.media.audioplayer.TAudioPlayer;

public class TVoiceLineView2 extends View {
    private Paint mRectPaint;
    private int mSpeed;
    private int mRectCount;
    private float offset;
    private float mRectWidth;
    private int mRectHeight;
    private int topColor;
    private int downColor;
    private Context context;

    // 未播放时各矩形柱的相对高度
    private double[] num = new double[]{0.4, 0.6, 0.8, 1, 0.8, 0.6, 0.4, 0.5, 0.4, 0.8, 0.4};
    private TAudioPlayer mMediaRecorder;
    private double db = 20;
    /**
     * Both selects random heights in onDraw and keeps the delayed redraw loop going.
     */
    boolean flag = false;

    private void setVolume(int volume) {
        this.db = volume;
    }

    public TVoiceLineView2(Context context) {
        this(context, null);
        this.context = context;
    }

    public TVoiceLineView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TVoiceLineView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setPaint(context, attrs);
    }

    // 读取VoiceRect样式属性
    public void setPaint(Context context, AttributeSet attrs) {
        TLogUtils.i("TAG", "--------------------");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceRect);
        mRectPaint = new Paint();
        mRectPaint.setColor(typedArray.getColor(4, ContextCompat.getColor(context, com.media.ui.R.color.white)));
        // 设置矩形柱的颜色
        topColor = typedArray.getColor(4, ContextCompat.getColor(context, com.media.ui.R.color.white));
        // 设置矩形柱的颜色
        downColor = typedArray.getColor(1, ContextCompat.getColor(context, com.media.ui.R.color.white));
        // 设置矩形的个数
        mRectCount = typedArray.getInt(0, 10);
        // 设置音频跳动间隔
        mSpeed = typedArray.getInt(3, 300);
        // 设置矩形的偏移
        offset = typedArray.getDimension(2, 2);
        // 设置矩形的宽度
        mRectWidth = typedArray.getDimension(5, 2);
        // typedArray用完之后要进行回收
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getWidth();
        mRectHeight = getHeight();
        // The width read from the attributes is replaced by 20 px here. With a height of 60, the
        // gradient runs from (0,0) to (20,60).
        mRectWidth = 20;
//        根据view的高度给矩形柱设置渐变
        LinearGradient linearGradient = new LinearGradient(
                0,     // x0 渐变开始点的x坐标
                0,     // y0 渐变开始点的y坐标
                mRectWidth,     // x1 渐变结束点的x坐标
                mRectHeight,   // y1 渐变的结束点的y坐标
                topColor,    // color0 渐变开始点的颜色
                downColor,    // color1 渐变结束点的颜色
                Shader.TileMode.CLAMP);
        mRectPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 从左到由绘制每一个矩形
        for (int index = 0; index < mRectCount; index++) {

            // 设置矩形的高 ，根据需要可以进行调整
            float rectHeight = 0;
            // 播放时随机高度，否则使用固定比例
            if (flag) {
                double random = Math.random();
                rectHeight = (float) (mRectHeight * random);
            } else {
                // Wraps the index, so bar 13 uses num[13 % 11] = num[2] = 0.8.
                if (index >= num.length) {
                    rectHeight = (float) (mRectHeight * num[index % num.length]);
                } else {
                    rectHeight = (float) (mRectHeight * num[index]);
                }
            }

            // 左边距
            float left = index * mRectWidth + offset;
            // 上边距
            float top = (mRectHeight - rectHeight) / 2;
            // 右边距
            float right = (index + 1) * mRectWidth;
            // 下边距
            float bottom = mRectHeight / 2 + rectHeight / 2;
            // 绘制矩形
            canvas.drawRect(left, top, right, bottom, mRectPaint);
        }
        // Each playing frame schedules the next one. After stop(), the next draw uses fixed ratios
        // and schedules nothing more.
        if (flag) {
            postInvalidateDelayed(mSpeed);
        }
    }

    /**
     * The guard keeps repeated play() calls from starting a second redraw loop.
     */
    public void play() {
        if (!flag) {
            flag = true;
            postInvalidateDelayed(mSpeed);
        }
    }

    /**
     * Nothing is invalidated here, so the bars keep their last random heights until the view
     * redraws.
     */
    public void stop() {
        flag = false;
    }

    public void setAudioPlater(TAudioPlayer mMediaRecorder) {
        this.mMediaRecorder = mMediaRecorder;
    }
}
