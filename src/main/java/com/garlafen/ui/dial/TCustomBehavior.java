package com.garlafen.ui.dial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout behavior that cancels its own fling when a nested pre-scroll arrives. It also stops
 * the child's non-touch scroll once the bar is fully expanded.
 */
public class TCustomBehavior extends AppBarLayout.Behavior{
    private OverScroller mScroller;

    public TCustomBehavior() {
        super();
    }

    public TCustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }
    /**
     * Puts its own OverScroller into the scroller field of the nearest superclass that declares
     * it (HeaderBehavior) so that this class can abort the fling. The lookup starts above this
     * class. Any failure is ignored, and mScroller then drives nothing. The no-arg constructor
     * never calls this and leaves mScroller null.
     */
    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }
        mScroller = new OverScroller(context);
        try {
            // 用自己的 OverScroller 替换祖先类中声明的 scroller
            Field field = null;
            for (Class<?> c = TCustomBehavior.class.getSuperclass(); field == null && c != null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField("scroller");
                } catch (NoSuchFieldException ignoreLevel) {
                }
            }
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A new scroll arriving mid-fling stops the fling first so the two motions don't fight.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        // An offset of 0 means the bar is fully expanded, so further fling would only move the
        // child.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            // 惯性滑动时 AppBarLayout 已完全展开,停止子 View 的滑动
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        //因为是继承，所以要调用super
        return super.onTouchEvent(parent, child, ev);
    }


}
