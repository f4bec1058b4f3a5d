/*
 * Draws a ring that fills clockwise from 12 o'clock in proportion to mValue / MAX_END_VALUE, with
 * the rest of the circle drawn by a background paint that starts transparent. init converts the
 * default size and builds the paints, onMeasure always reports that square, and onSizeChanged
 * derives the radius, center and arc rectangle that drawArc uses. setValue sets the value
 * directly; start animates it up to MAX_END_VALUE at one unit per millisecond.
 */
package com.garlafen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleTimeEndProgressbar extends View {
    private static final String TAG = "CircleProgress";
    /**
     * Default square size in dp, converted to pixels once in init.
     */
    public static final int DEFAULT_SIZE = 74;

    /**
     * Used directly as a pixel stroke width, without dp conversion.
     */
    public static final int DEFAULT_ARC_WIDTH = 15;//默认圆弧的宽度
    public static final int DEFAULT_START_ANGLE = 270;//默认起始角度
    public static final int DEFAULT_SWEEP_ANGLE = 360;//总角度
    public static final int DEFAULT_VALUE = 50;//值
    public static final int DEFAULT_VALUE_SIZE = 15;//值字体大小 sp
    public static final boolean ANTI_ALIAS = true;//抗锯齿

    private Context mContext;
    private Paint mArcPaint;
    private Paint mBgArcPaint;

    private ValueAnimator mAnimator;
    private int[] mGradientColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
    private RectF mRectF;
    private Point mCenterPoint;
    private float mRadius;

    //宽的默认值和高的默认值
    private int mDefaultSize = DEFAULT_SIZE;

    //圆的外接矩形的画笔大小
    private float mArcWidth;

    //圆的背景画笔宽度
    private float mBgArcWidth;
    //设置抗锯齿
    private boolean antiAlias = ANTI_ALIAS;
    //画弧形的开始角度，右边为0度
    private float mStartAngle;
    //画的弧度占总弧度的比例,全部画完是360
    private float mSweepAngle;

    //绘制的值
    private float mValue = DEFAULT_VALUE;

    //绘制的背景颜色
    private int mBgArcColor;

    //渐变线条颜色
    private SweepGradient mSweepGradient;

    /**
     * Denominator of the fill fraction: 63000 until setValue first runs, then 60000 for good,
     * including in later start calls.
     */
    private int MAX_END_VALUE = 63000;

    public CircleTimeEndProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * dp值转px值
     *
     * @param context 上下文
     * @param dip     dp值
     * @return px值
     */

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: density 2.75 and 74 dp give 203.5 + 0.5 = 204 px; a negative
        // dip subtracts 0.5 because the cast truncates toward zero.
        return (int) (density * dip + (dip >= 0 ? 0.5f : -0.5f));
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        //默认的宽和高是74dp，所以需要将其换算为px
        mDefaultSize = dipToPx(context, mDefaultSize);
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();

        // initAttrs must run first, because initPaint copies the widths and background color into
        // the paints.
        initAttrs(attrs);
        initPaint();
    }


    /**
     * 初始化默认属性
     *
     * @param attrs 属性
     */
    private void initAttrs(AttributeSet attrs) {
        mStartAngle = DEFAULT_START_ANGLE;
        mSweepAngle = DEFAULT_SWEEP_ANGLE;
        mArcWidth = DEFAULT_ARC_WIDTH;
        mBgArcColor = Color.TRANSPARENT;
        mBgArcWidth = DEFAULT_ARC_WIDTH;
    }

    private void initPaint() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(antiAlias);
        mArcPaint.setColor(0xFF4CB7A5);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(antiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = mDefaultSize;
        int height = mDefaultSize;
        // The specs are ignored after super.onMeasure, so the view is always mDefaultSize square,
        // which is 222 px at density 3.
        setMeasuredDimension(width, height);
    }

    /**
     * 测量
     *
     * @param measureSpec 测量参数
     * @param defaultSize 默认大小
     * @return 最小宽高
     */
    public static int MiscUtilmeasure(int measureSpec, int defaultSize) {

        int result = defaultSize;


        int specMode = MeasureSpec.getMode(measureSpec);

        int specSize = MeasureSpec.getSize(measureSpec);


        // EXACTLY takes the spec size, AT_MOST takes the smaller of default and limit (default
        // 222, limit 150 gives 150), and UNSPECIFIED keeps the default.
        if (specMode == MeasureSpec.EXACTLY) {

            //你可以指定一个确定的值或者MATCH_PARENT

            result = specSize;

        } else if (specMode == MeasureSpec.AT_MOST) {

            //系统可以选择尽可能大的尺寸不能大于specSize

            result = Math.min(defaultSize, specSize);

        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        /*
         * 这块代码块存在的目的是为了当外部将控件的宽高固定下来的时候，对圆弧的外接矩形进行重新调整
         * 避免由于圆弧的宽度过大，父布局已将控件的宽高固定，导致绘制是圆弧所用的矩形过大，出现绘制不全的问题
         */
        //圆弧的矩形的画笔宽度取最大值，在下面计算半径大小的时候取这两个值待最大的那个值
        float max = Math.max(mArcWidth, mBgArcWidth);

        // The radius leaves room for the thicker stroke on both sides and is halved in integer
        // arithmetic: 222 px with no padding and width 15 gives min(192, 192) / 2 = 96, then
        // center (111, 111) and a rectangle from 7.5 to 214.5, so the 15 px stroke spans 0 to 15
        // and fits.
        mRadius = Math.min(w - getPaddingLeft() - getPaddingRight() - (int) max * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) max * 2) / 2;

        //设置圆心坐标
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        //设置外接矩形
        mRectF.left = mCenterPoint.x - mRadius - max / 2;
        mRectF.top = mCenterPoint.y - mRadius - max / 2;
        mRectF.right = mCenterPoint.x  + mRadius + max / 2;
        mRectF.bottom = mCenterPoint.y  + mRadius + max / 2;

        updateArcPaint();
        Log.d(TAG, "onSizeChanged: " +
                "控件大小 = (" + w + ", " + h + ")" +
                "圆心坐标 = " + mCenterPoint.toString() + ";" +
                "圆半径 = " + mRadius + ";" +
                "圆的外接矩形 = " + this.mRectF.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();

        // Fraction of 360 degrees: 15000 of 60000 gives 90 degrees.
        float sweepValue = mSweepAngle * getPercent();
        //这样就能实现顺时针绘制
        canvas.rotate(mStartAngle, mCenterPoint.x, mCenterPoint.y);
        // The rotation makes angle 0 point to 12 o'clock, so both arcs run clockwise from there;
        // the background covers the rest of the turn plus 2 degrees (272 in the example), and the
        // progress arc is drawn over it.
        canvas.drawArc(mRectF, sweepValue, mSweepAngle - sweepValue +2, false, mBgArcPaint);
        canvas.drawArc(mRectF, 0, sweepValue, false, mArcPaint);
        canvas.restore();
    }


    private void updateArcPaint() {
    }

    /**
     * 获取当前值的百分比
     */
    private float getPercent() {
        return mValue * 1.0f / MAX_END_VALUE;
    }

    public void setValue(int value) {
        // No animation runs here; a running start animation overwrites mValue on its next frame.
        MAX_END_VALUE = 60000;
        mValue = value;
        invalidate();
    }

    /**
     * 开始绘制
     */
    public void start(int value) {
        // Counts from value up to MAX_END_VALUE over MAX_END_VALUE - value ms, one unit per
        // millisecond: start(45000) with max 60000 fills the ring in 15000 ms. A value above the
        // max gives a negative duration, which ValueAnimator.setDuration rejects with
        // IllegalArgumentException.
        float mPercent = MAX_END_VALUE;
        mValue = value;
        startAnimator(value, (int) mPercent, MAX_END_VALUE - value);
    }

    /**
     * 开始值的动画
     */
    private void startAnimator(int start, int end, long animTime) {
        // Cancelling first keeps an earlier animation from writing mValue; the new ofInt animator
        // replaces the idle one made in init.
        mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值，整型
                mValue = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // ValueAnimator ignores pause when it is not running and resume when it is not paused, so
        // before any start these calls act on the idle animator from init and do nothing.
        mAnimator.pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.resume();
    }


    TimeEndListener timeEndListener;

    public void setTimeEndListener(TimeEndListener timeEndListener) {
        this.timeEndListener = timeEndListener;
    }

    public interface TimeEndListener {
        /**
         * 时间结束回调
         */
        void onTimeEndListener();
    }
}
