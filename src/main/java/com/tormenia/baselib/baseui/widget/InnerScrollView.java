package com.tormenia.baselib.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context) {
        super(context);
    }
    /**
     * X position recorded at touch-down and compared on each move.
     */
    int  oldX =0;
    /**
     * 使滚动条在ScrollView滑到底部时，所有复用同一布局代码的界面滑动流畅
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX= (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int newX = (int) ev.getX();
                ViewParent view = getParent();

                while (true) {
                    if (view == null)
                        break;
                    else if (view instanceof ScrollView || view instanceof ListView)
                        break;
                    else
                        view = view.getParent();
                }
                // If the finger drifts over 50 px horizontally, or the view is scrolled to the
                // bottom (scrollY plus height reaches the scroll range), the parent may intercept.
                // Otherwise the parent is blocked so this view keeps the vertical drag.
                if(Math.abs(newX-oldX)>50 ){
                    requestDisallowInterceptTouchEvent(false);
                }else  if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    // 允许父控件拦截触摸事件
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    // 不允许父控件也拦截触摸事件
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Always hands the event to ScrollView, so its own scrolling still runs after the
        // intercept choice.
        return super.onTouchEvent(ev);
    }
}
