/*
 * Draws one or two circular progress rings, or a filled pie slice, sized from the view's measured
 * bounds. XML attributes seed the ring width and colors, setters can change them later, and each
 * onDraw pass reapplies the current values to three paints: one for the first ring, one for the
 * second ring and one for the full background track. onMeasure must run before drawing because it
 * fixes the radius and center that every arc uses. Progress values are percentages; setValue jumps
 * straight to a value, while setPercentData and setPercentData2 animate one ring and report
 * completion through the shared AnimationListener.
 */
package com.garlafen.ui.widget.circleprogress;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;

public class CircleProgressView extends View {

    /**
     * Stroke width in pixels; also the inset step that keeps rings inside the bounds and, with two
     * rings, separates them.
     */
    private float circleRingWidth;
    private int circleRingColor;
    private float radius;
    private Paint mPaint;

    /**
     * Paint for the second ring, driven by progress2.
     */
    private Paint mPaint2;

    /**
     * Paint for the full 360° track drawn under a ring in circleRingBgColor.
     */
    private Paint defultPaint;
    /**
     * View center, set in onMeasure; read only as the SweepGradient center.
     */
    private float pointX, pointY;
    private int width, height;
    private int circleRingBgColor;
    /**
     * Nonzero switches drawing to two-ring mode; 0, the default, means a single ring.
     */
    private int circleRingColor2 = 0;
    /**
     * When non-empty, a sweep gradient built from these colors replaces circleRingColor for the
     * first ring.
     */
    private int[] colors;
    private int DEFAULT_RINGWIDTH;
    AnimationListener listener;
    /**
     * Percentages from 0 to 100 for the first and second ring; each maps to progress * 360 / 100
     * degrees, so 25 draws a 90° arc.
     */
    private float progress = 0;
    private float progress2 = 0;
    /**
     * true draws stroked rings starting at 12 o'clock; false draws a filled pie slice starting at
     * 3 o'clock.
     */
    private boolean isRingStyle = true;

    public AnimationListener getListener() {
        return listener;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public float getCircleRingWidth() {
        return circleRingWidth;
    }

    /**
     * Like the other setters here it does not call invalidate, so the change shows on the next
     * draw.
     */
    public void setCircleRingWidth(float circleRingWidth) {
        this.circleRingWidth = circleRingWidth;
    }

    public int getCircleRingColor() {
        return circleRingColor;
    }

    public void setCircleRingColor(int circleRingColor) {
        this.circleRingColor = circleRingColor;
    }

    public void setCircleRingColor2(int circleRingColor2) {
        this.circleRingColor2 = circleRingColor2;
    }

    public void setCircleRingColors(int[] colors) {
        this.colors = colors;
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // initAttr runs before the paints exist; the paints get their colors, style and width only
        // in drawCircleRing.
        initAttr(context, attrs);
        //实例化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);


        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.FILL);


        defultPaint = new Paint();
        defultPaint.setAntiAlias(true);
        defultPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Reads ring width, ring color and background color from the CircleProgressView styleable;
     * with null attrs it returns early and all three keep their Java default of 0.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
//        获取所有自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.CircleProgressView);
//        获取自定义圆环宽度
        circleRingWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_cpv_ringWidth, ScreenUtil.dp2px(context,DEFAULT_RINGWIDTH));
//        圆环颜色
        circleRingColor = mTypedArray.getColor(R.styleable.CircleProgressView_cpv_ringColor, getResources().getColor(R.color.color_3877C2));
//        进度背景的颜色
        circleRingBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_cpv_ringBgColor, getResources().getColor(com.cyranor.media.R.color.transparent));
        // Releases the TypedArray once its values are copied; it must not be read after this.
        mTypedArray.recycle();
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the measured size, then derives the largest radius that fits: a 200x100 view gets
        // radius 50 and center (100, 50).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
//        初始化宽高
        width = getMeasuredWidth();
        height = getMeasuredHeight();
//        确定画自定义扇形的内切圆的半径
        radius = Math.min(width, height) / 2.0f;
        pointX = width / 2.0f;
        pointY = height / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircleRing(canvas);
    }




    /**
     * Reconfigures every paint from the current fields on each call, then picks a layout: ring
     * mode with one ring, ring mode with two concentric rings, or pie mode. In each ring case the
     * background track is drawn first as a full circle and the progress arc is painted over it.
     */
    private void drawCircleRing(Canvas canvas) {

        if (colors != null && colors.length > 0) {
            // The gradient is centered on the view so the colors sweep around the ring.
            SweepGradient sweepGradient = new SweepGradient(pointX, pointY, colors, null);
            mPaint.setShader(sweepGradient);
        } else {
            mPaint.setColor(circleRingColor);
        }

        // mPaint2 is read only in two-ring mode.
        if (circleRingColor2 != 0) {
            mPaint2.setColor(circleRingColor2);
        }

        defultPaint.setColor(circleRingBgColor);

        // A stroke is centered on the rect edge, so insetting by half a stroke keeps a ring inside
        // the view.
        RectF mRectFCircle = new RectF();
        if (isRingStyle) {
            mPaint.setStyle(Paint.Style.STROKE);  //设置画笔风格
            mPaint.setStrokeWidth(circleRingWidth);  //设置画笔的宽度
            mPaint.setStrokeCap(Paint.Cap.ROUND);  //设置画笔笔触的类型

            mPaint2.setStyle(Paint.Style.STROKE);  //设置画笔风格
            mPaint2.setStrokeWidth(circleRingWidth);  //设置画笔的宽度
            mPaint2.setStrokeCap(Paint.Cap.ROUND);  //设置画笔笔触的类型


            defultPaint.setStyle(Paint.Style.STROKE);  //设置画笔风格
            defultPaint.setStrokeWidth(circleRingWidth);  //设置画笔的宽度
            defultPaint.setStrokeCap(Paint.Cap.ROUND);  //设置画笔笔触的类型

            if (circleRingColor2 != 0) {
                // Two-ring mode with a zero first progress draws only the second ring, on a rect
                // inset by a full ring width; if progress2 is also 0 nothing is drawn at all.
                if (progress == 0) {
                    if (progress2 != 0) {
                        mRectFCircle.left = circleRingWidth / 2 + circleRingWidth / 2;
                        mRectFCircle.top = height / 2.0F - radius + circleRingWidth / 2 + circleRingWidth / 2;
                        mRectFCircle.right = radius * 2 - circleRingWidth / 2 - circleRingWidth / 2;
                        mRectFCircle.bottom = height / 2.0F + radius - circleRingWidth / 2 - circleRingWidth / 2;
                        //从 -90°（也就是12点钟方向） 开始  划过一个 progress2 * 360 / 100°扇形
                        canvas.drawArc(mRectFCircle, -90, 360, false, defultPaint);
                        canvas.drawArc(mRectFCircle, -90, progress2 * 360 / 100, false, mPaint2);
                    }
                } else {
                    // Two rings: the outer one (progress2) uses a rect inset by one ring width and
                    // the inner one (progress) by two. With width 10 on a 200-wide view the outer
                    // stroke spans 5 to 15 and the inner 15 to 25, so the rings touch without
                    // overlapping.
                    if (progress2 != 0) {
                        RectF mRectFCircle2 = new RectF();
                        mRectFCircle2.left = circleRingWidth;
                        mRectFCircle2.top = circleRingWidth;
                        mRectFCircle2.right = width - circleRingWidth;
                        mRectFCircle2.bottom = height - circleRingWidth;
                        //从 -90°（也就是12点钟方向） 开始  划过一个 progress2 * 360 / 100°扇形
                        canvas.drawArc(mRectFCircle2, -90, 360, false, defultPaint);
                        canvas.drawArc(mRectFCircle2, -90, progress2 * 360 / 100, false, mPaint2);
                    }

                    // The inner ring is drawn even when progress2 is 0, leaving the outer band
                    // empty.
                    mRectFCircle.left = circleRingWidth + circleRingWidth;
                    mRectFCircle.top = circleRingWidth + circleRingWidth;
                    mRectFCircle.right = width - circleRingWidth * 2;
                    mRectFCircle.bottom = height - circleRingWidth * 2;
                    //从 -90°（也就是12点钟方向） 开始  划过一个 progress * 360 / 100°扇形
                    canvas.drawArc(mRectFCircle, -90, 360, false, defultPaint);
                    canvas.drawArc(mRectFCircle, -90, progress * 360 / 100, false, mPaint);
                }

            } else {
                // Single-ring mode: inset by half the stroke so the outer edge meets the bounds;
                // vertically centered through height / 2 ± radius, horizontally spanning 0 to 2 ×
                // radius from the left edge.
                mRectFCircle.left = circleRingWidth / 2;
                mRectFCircle.top = height / 2.0F - radius + circleRingWidth / 2;
                mRectFCircle.right = radius * 2 - circleRingWidth / 2;
                mRectFCircle.bottom = height / 2.0F + radius - circleRingWidth / 2;
                //从 -90°（也就是12点钟方向） 开始  划过一个 progress * 360 / 100°扇形
                canvas.drawArc(mRectFCircle, -90, 360, false, defultPaint);
                canvas.drawArc(mRectFCircle, -90, progress * 360 / 100, false, mPaint);
            }

        } else {
            // Ring mode leaves mPaint on STROKE, so it is reset here; useCenter true below closes
            // the sweep through the center into a wedge, and no background track is drawn.
            mPaint.setStyle(Paint.Style.FILL);  //设置画笔风格

            mRectFCircle.left = 0;
            mRectFCircle.top = height / 2.0F - radius;
            mRectFCircle.right = radius * 2;
            mRectFCircle.bottom = height / 2.0F + radius;
            //从 0°（也就是3点钟方向） 开始  划过一个 progress * 360 / 100°扇形
            canvas.drawArc(mRectFCircle, 0, progress * 360 / 100, true, mPaint);
        }

    }

    /**
     * Sets the first ring's progress at once, without animation, and redraws; an int cannot carry
     * the one-decimal values setPercentData produces.
     */
    public void setValue(int value) {
        this.progress = value;
        invalidate();
    }

    public void setCircleRingStyle(boolean isRingStyle) {
        // Does not invalidate; the new style applies on the next draw.
        this.isRingStyle = isRingStyle;
    }

    //设置第一条进度
    public void setPercentData(final float data, TimeInterpolator timeInterpolator) {
        // Starts from the current progress, so a new call continues from wherever the ring is.
        ValueAnimator integeValue = ValueAnimator.ofFloat(progress, data);
        // 30 ms per percentage point: going from 20 to 80 takes 60 × 30 = 1800 ms; equal start and
        // target give a duration of 0.
        long time = (long) (Math.abs(progress - data) * 30);
        integeValue.setDuration(time);
        integeValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Rounding to one decimal lets the check below hit the target: an animated 49.96
                // becomes 50.0.
                progress = Math.round(animatedValue * 10) / 10.0F;//保留一位小数
                // Fires on each frame whose rounded value equals data, normally the last one; a
                // target with more than one decimal, such as 33.33, never matches, so no
                // completion is reported. Both rings share this listener, so it cannot tell which
                // one finished.
                if (data == progress && listener != null) {
                    listener.onAnimationCompleted();
                }
                invalidate();
            }
        });
        //intepolator可以设置插值器
        integeValue.setInterpolator(timeInterpolator);
        // Runs asynchronously; progress changes on later animation frames, each of which calls
        // invalidate.
        integeValue.start();
    }

    //设置第二条进度
    public void setPercentData2(final float data, TimeInterpolator timeInterpolator) {
        // Same as setPercentData but for progress2, the second ring, which is only drawn when
        // circleRingColor2 is nonzero.
        ValueAnimator integeValue = ValueAnimator.ofFloat(progress2, data);
        long time = (long) (Math.abs(progress2 - data) * 30);
        integeValue.setDuration(time);
        integeValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                progress2 = Math.round(animatedValue * 10) / 10.0F;//保留一位小数
                if (data == progress2 && listener != null) {
                    listener.onAnimationCompleted();
                }
                invalidate();
            }
        });
        //intepolator可以设置插值器
        integeValue.setInterpolator(timeInterpolator);
        integeValue.start();
    }
}
