/*
 * Banner subclass that turns off nested scrolling for itself and its ViewPager2. It handles touch
 * arbitration with its parent: on ACTION_DOWN it asks the parent not to intercept, and on
 * ACTION_MOVE it lets the parent intercept again.
 */
package com.garlafen.ui.apphome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

public class HomeBanner extends Banner {
    private int downDistance = 0;//down事件与过渡状态的距离
    private int yDown, yMove;
    private int mLastX;//上次一触摸XY值
    private int mLastY;
    private int mMove;//滑动状态记录
    public HomeBanner(Context context) {
        this(context, null);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Nested scrolling is disabled on both the banner and its inner ViewPager2, so neither
        // passes scroll deltas to a nested-scrolling parent.
        setNestedScrollingEnabled(false);
        getViewPager2().setNestedScrollingEnabled(false);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        ev.getAction();
        mLastX = x;
        mLastY = y;
        return false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is kept from stealing the gesture on DOWN and released again on the
                // first MOVE.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
