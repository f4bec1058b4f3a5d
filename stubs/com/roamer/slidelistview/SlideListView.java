// Stand-in for the slide list view library's SlideListView (com.roamer.slidelistview, not served by any
// registry): a ListView whose rows (made by SlideBaseAdapter) slide sideways under the finger to show the
// action views behind them; a row opens when dragged past half of its back view and closes otherwise.
package com.roamer.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SlideListView extends ListView {

    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    private final int mTouchSlop;
    private SlideBaseAdapter.SlideItem mTouchedItem;
    private SlideBaseAdapter.SlideItem mOpenItem;
    private float mDownX;
    private float mDownY;
    private boolean mSliding;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSliding = false;
            mTouchedItem = itemAt((int) ev.getX(), (int) ev.getY());
            if (mOpenItem != null && mOpenItem != mTouchedItem) {
                mOpenItem.close();
                mOpenItem = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSliding(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSliding || startsSliding(ev)) {
                    mTouchedItem.slideTo(ev.getX() - mDownX + mTouchedItem.startOffset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    mOpenItem = mTouchedItem.settle() ? mTouchedItem : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSliding(MotionEvent ev) {
        if (mSliding) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mTouchedItem != null && mTouchedItem.canSlide() && Math.abs(dx) > mTouchSlop
                && Math.abs(dx) > Math.abs(dy)) {
            mSliding = true;
            mTouchedItem.startOffset = mTouchedItem.offset();
            requestDisallowInterceptTouchEvent(true);
        }
        return mSliding;
    }

    private SlideBaseAdapter.SlideItem itemAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideBaseAdapter.SlideItem ? (SlideBaseAdapter.SlideItem) child : null;
    }
}
