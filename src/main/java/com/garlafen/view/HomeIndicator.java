/*
 * Draws a banner page indicator: a grey dot per page and a blue rounded bar over the current
 * page's slot, with page count and position read from the base class's config. The bar is drawn
 * after the dots, so it covers the dot beneath it. With one page or none, nothing is drawn and the
 * base class's size is kept.
 */
package com.garlafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbevel.ichat.R;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

/**
 * 自定义轮播图指示器
 */

public class HomeIndicator extends BaseIndicator {

    //绘制未选中的圆
    private float mNormalRadius = BannerUtils.dp2px(2.5f);

    //绘制选中的矩形
    private float selectWidth = BannerUtils.dp2px(9f);
    private float selectHelght = BannerUtils.dp2px(5);


    //圆和矩形的间距
    private float indicatorSpace = BannerUtils.dp2px(7);
    public HomeIndicator(Context context) {
        this(context, null);
    }

    public HomeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count<=1){
            return;
        }


        //指示器的宽度=所有间隔宽度+所有选中矩形宽度
        //指示器的高度=圆点直径
        int indicatorWidth = (int) ((count-1) * indicatorSpace+ selectWidth *count);
        int indicator = (int) (mNormalRadius * 2);
        setMeasuredDimension(indicatorWidth, indicator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getIndicatorSize();
        if (count<=1){
            return;
        }

        //画普通的圆球
        mPaint.setColor(getResources().getColor(R.color.t_color_D8D8D8));
        for (int i = 0; i < count; i++) {
            //圆心的x轴坐标
            float centerX = (indicatorSpace+selectWidth) * i + (selectWidth - selectHelght);
            float cy = mNormalRadius;
            canvas.drawCircle(centerX, cy, mNormalRadius, mPaint);
        }

        mPaint.setColor(getResources().getColor(R.color.t_color_41A3FF));
        //目标圆点到第一个占位点的距离
        int targetCenterX =(int) ((selectWidth+indicatorSpace)*config.getCurrentPosition());
        RectF rectF = new RectF(targetCenterX, 0,  targetCenterX+selectWidth, selectHelght);
        canvas.drawRoundRect(rectF, selectHelght /2, selectHelght /2, mPaint);
        super.onDraw(canvas);
    }
}
