/*
 * Draws a circular progress indicator, either as round-capped rings over a background track or as
 * a filled pie wedge. onMeasure stores the size, radius and center that drawCircleRing reads on
 * each onDraw. Progress values are percents from 0 to 100. setValue sets them directly, while
 * setPercentData and setPercentData2 animate them and invalidate on every change. The style, color
 * and width setters only store values, which appear on the next redraw, and both animations report
 * to one shared AnimationListener.
 */
package com.garlafen.view;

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

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ScreenUtil;

/**
 * 圆环进度条
 */

public class CircleProgressView extends View {


    /**
     * 圆环颜色
     */
    private int circleRingColor;

    /**
     * Sweep gradient colors; when this array is non-empty they replace circleRingColor for the
     * primary ring.
     */
    private int[] colors;

    /**
     * Second ring color; 0 means unset, and only a non-zero value selects the two-ring layout.
     */
    private int circleRingColor2 = 0;
    /**
     * 背景圆圈颜色
     */
    private int circleRingBgColor;

    /**
     * 圆环宽度
     */
    private float circleRingWidth;
    /**
     * 默认圆环宽度
     */
    private int DEFAULT_RINGWIDTH;
    /**
     * 当前进度
     */
    private float progress = 0;

    /**
     * Second ring progress in percent, animated by setPercentData2.
     */
    private float progress2 = 0;

    /**
     * 圆环粗细or饼状图
     */
    private boolean isRingStyle = true;

    /**
     * 圆环画笔
     */
    private Paint mPaint;
    /**
     * mPaint2 draws the second ring's arc, and defultPaint draws the full background track.
     */
    private Paint mPaint2;
    private Paint defultPaint;

    /**
     * View宽高,半径
     */
    private int width;
    private int height;
    private float radius;

    /**
     * 圆心坐标
     */
    private float pointX;
    private float pointY;
    AnimationListener listener;

    public AnimationListener getListener() {
        return listener;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public float getCircleRingWidth() {
        return circleRingWidth;
    }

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

    public void setCircleRingColors(int[] circleRingColor) {
        this.colors = circleRingColor;
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three paints start as anti-aliased fills; drawCircleRing resets their style, width and
     * cap on every draw.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initAttr(context, attrs);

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
     * 初始化属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Without XML attributes, the ring width and colors stay 0 until their setters run.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        circleRingWidth = typedArray.getDimension(R.styleable.CircleProgressView_cpv_ringWidth,
                ScreenUtil.dp2px(context, DEFAULT_RINGWIDTH));
        circleRingColor = typedArray.getColor(R.styleable.CircleProgressView_cpv_ringColor,
                getResources().getColor(R.color.color_3877C2));
        circleRingBgColor = typedArray.getColor(R.styleable.CircleProgressView_cpv_ringBgColor,
                getResources().getColor(R.color.transparent));
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 300 by 200 view gives radius 100 and center (150, 100); most ring rectangles
        // below start at x = 0, so the circle hugs the left edge when the view is wider than tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽高
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        //半径
        radius = Math.min(width, height) / 2f;

        //圆心坐标
        pointX = width / 2f;
        pointY = height / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制圆环
        drawCircleRing(canvas);
    }

    /**
     * 绘制圆环
     * setStyle
     * Paint.Style.FILL : 画实心圆                       饼图开启
     * Paint.Style.STROKE: 画空心圆                       圆环开启
     * Paint.Style.FILL_AND_STROKE : 画实心圆，在加上边线
     */
    private void drawCircleRing(Canvas canvas) {
        // The gradient is rebuilt around the current center on each draw; with null positions its
        // colors are spread evenly over one turn starting at 3 o'clock.
        if (colors != null && colors.length > 0) {
            //扫描渲染（渐变效果）
            SweepGradient sweepGradient = new SweepGradient(pointX, pointY, colors, null);
            mPaint.setShader(sweepGradient);
        } else {
            mPaint.setColor(circleRingColor);
        }
        if (circleRingColor2 != 0) {
            mPaint2.setColor(circleRingColor2);

        }
        defultPaint.setColor(circleRingBgColor);
        RectF rectF = new RectF();
        // Ring style: arcs start at 270 degrees, which is 12 o'clock since angles run clockwise
        // from 3 o'clock, and sweep 360 * progress / 100, so 25 gives a quarter ring ending at 3
        // o'clock; the full track is drawn first so the progress arc covers it.
        if (isRingStyle) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circleRingWidth);
            //设置画笔结束部分为圆角
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeWidth(circleRingWidth);
            //设置画笔结束部分为圆角
            mPaint2.setStrokeCap(Paint.Cap.ROUND);


            defultPaint.setStyle(Paint.Style.STROKE);
            defultPaint.setStrokeWidth(circleRingWidth);
            //设置画笔结束部分为圆角
            defultPaint.setStrokeCap(Paint.Cap.ROUND);
            if (circleRingColor2 != 0) {
                // With the primary at 0, only the second ring is drawn, inset by one full ring
                // width: width 10 on a 200 by 200 view gives (10, 10, 190, 190). When both
                // progresses are 0, nothing is drawn, not even the track.
                if (progress == 0) {
                    if (progress2 != 0) {
                        //设置圆弧区域
                        rectF.left = circleRingWidth / 2 + circleRingWidth / 2;
                        rectF.top = ((float) height / 2 - radius) + circleRingWidth / 2 + circleRingWidth / 2;
                        rectF.right = radius * 2 - circleRingWidth / 2 - circleRingWidth / 2;
                        rectF.bottom = ((float) height / 2 + radius) - circleRingWidth / 2 - circleRingWidth / 2;


                        //绘制圆弧
                        canvas.drawArc(rectF, 270, 360, false, defultPaint);
                        //绘制进度
                        canvas.drawArc(rectF, 270, (360 * (progress2) / 100), false, mPaint2);
                    }
                } else {
                    // With the primary non-zero, the second ring (if its progress is non-zero)
                    // uses the full view width and height inset by one ring width, and the primary
                    // is inset by two and drawn after it: width 10 on 200 by 200 gives strokes
                    // spanning 5 to 15 and 15 to 25 from the edge, so they touch without
                    // overlapping.
                    if (progress2 != 0) {
                        RectF rectF2 = new RectF();

                        rectF2.left = circleRingWidth;
                        rectF2.top = circleRingWidth ;
                        rectF2.right = width - circleRingWidth;
                        rectF2.bottom = height - circleRingWidth;

                        //绘制圆弧
                        canvas.drawArc(rectF2, 270, 360, false, defultPaint);
                        //绘制进度
                        canvas.drawArc(rectF2, 270, (360 * (progress2) / 100), false, mPaint2);
                    }

                    rectF.left = circleRingWidth + circleRingWidth;
                    rectF.top = circleRingWidth + circleRingWidth;
                    rectF.right = width - circleRingWidth*2;
                    rectF.bottom = height - circleRingWidth*2;
                    //绘制圆弧
                    canvas.drawArc(rectF, 270, 360, false, defultPaint);
                    //绘制进度
                    canvas.drawArc(rectF, 270, (360 * (progress) / 100), false, mPaint);

                }
            } else {
                //设置圆弧区域
                rectF.left = circleRingWidth / 2;
                // Single ring: the square is inset by half the stroke so the stroke's outer edge
                // meets the square; width 10 on 200 by 200 gives (5, 5, 195, 195).
                rectF.top = ((float) height / 2 - radius) + circleRingWidth / 2;
                rectF.right = radius * 2 - circleRingWidth / 2;
                rectF.bottom = ((float) height / 2 + radius) - circleRingWidth / 2;

                //绘制圆弧
                canvas.drawArc(rectF, 270, 360, false, defultPaint);
                //绘制进度
                canvas.drawArc(rectF, 270, (360 * (progress) / 100), false, mPaint);

            }
        } else {
            //饼状图
            mPaint.setStyle(Paint.Style.FILL);
            // Pie: a filled wedge from the center starting at 3 o'clock, not 12, with no track or
            // second ring; progress 50 fills the lower half.
            rectF.left = 0;
            rectF.top = (float) height / 2 - radius;
            rectF.right = radius * 2;
            rectF.bottom = (float) height / 2 + radius;

            canvas.drawArc(rectF, 0, 360 * (progress) / 100, true, mPaint);
        }


    }

    /**
     * 设置对外数据
     *
     * @param progress
     */
    public void setValue(int progress) {
        // Sets the percent without animation; a running setPercentData animation overwrites it on
        // its next frame.
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置显示样式
     *
     * @param circleRingStyle
     */
    public void setCircleRingStyle(boolean circleRingStyle) {
        // There is no invalidate here, so the new style shows on the next redraw.
        this.isRingStyle = circleRingStyle;
    }


    /**
     * Animates from the current progress to data at 30 ms per percent point, so 20 to 80 takes
     * 1800 ms; each frame rounds to one decimal, so 42.37 becomes 42.4.
     */
    public void setPercentData(final float data, TimeInterpolator timeInterpolator) {
        ValueAnimator v = ValueAnimator.ofFloat(progress, data);
        v.setDuration((long) ((Math.abs(progress - data)) * 30));

        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                progress = Math.round(value * 10) / 10f;


                // The callback runs on each frame whose rounded value equals data, so it needs
                // data with at most one decimal; 33.33 never matches.
                if (progress == data) {
                    if (listener != null) {
                        listener.onAnimationCompleted();
                    }
                }
                invalidate();

            }
        });
        v.setInterpolator(timeInterpolator);
        v.start();
    }


    /**
     * Same scheme for progress2; completions from both rings reach the same listener and cannot be
     * told apart.
     */
    public void setPercentData2(final float data, TimeInterpolator timeInterpolator) {
        ValueAnimator v = ValueAnimator.ofFloat(progress2, data);
        v.setDuration((long) ((Math.abs(progress2 - data)) * 30));

        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                progress2 = Math.round(value * 10) / 10f;


                if (progress2 == data) {
                    if (listener != null) {
                        listener.onAnimationCompleted();
                    }
                }
                invalidate();

            }
        });
        v.setInterpolator(timeInterpolator);
        v.start();
    }

}
