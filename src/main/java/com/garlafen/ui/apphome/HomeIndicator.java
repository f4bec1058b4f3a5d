/*
 * Draws the banner's page indicator as a row of grey dots, one per page, with a blue rounded bar
 * over the current page. onMeasure sizes the row from the page count, and both methods do nothing
 * extra when there are one or fewer pages.
 */
package com.garlafen.ui.apphome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbevel.ichat.R;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class HomeIndicator extends BaseIndicator {

    /**
     * All sizes are converted from dp to pixels once, when the view is constructed.
     */
    private float mNormalRadius = BannerUtils.dp2px(2.5f);
    private float selectWidth = BannerUtils.dp2px(9f);
    private float selectHelght = BannerUtils.dp2px(5f);
    private float indicatorSpace = BannerUtils.dp2px(7f);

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
        // With one or fewer pages the size from super.onMeasure is kept and nothing custom is
        // drawn.
        if (count <= 1) return;
        // Each page takes one bar width plus a gap between pages. For example, 3 pages give 9*3 +
        // 7*2 = 41dp wide and 2*2.5 = 5dp tall.
        int width = (int) (selectWidth * count + indicatorSpace * (count - 1));
        int height = (int) (2 * mNormalRadius);
        setMeasuredDimension(width,height);

    }



    /**
     * 指示器绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getIndicatorSize();
        if (count <= 1) return;
        mPaint.setColor(getResources().getColor(R.color.t_color_D8D8D8));
        for (int i = 0; i < count; i++) {
            // Dot centre x is 16dp*i + (9dp - 5dp). For example, the dot for i = 1 sits at 20dp,
            // the same 16dp step used by the bar.
            canvas.drawCircle( (selectWidth + indicatorSpace)*i + (selectWidth-selectHelght), mNormalRadius, mNormalRadius, mPaint);
        }
        mPaint.setColor(getResources().getColor(R.color.t_color_41A3FF));
        int currentPosition = config.getCurrentPosition();
        // The bar's left edge is truncated to int. For example, position 2 gives left = 32dp and
        // right = 41dp, and the corner radius of 2.5dp rounds its 5dp height.
        int left =  (int) ((selectWidth + indicatorSpace) * currentPosition);
        float right = left + selectWidth;
        RectF mRect = new RectF(left, 0, right, selectHelght);
        canvas.drawRoundRect(mRect, selectHelght / 2,selectHelght / 2, mPaint);
        super.onDraw(canvas);
    }
}
