// Stand-in for the slide list view library's SlideBaseAdapter (com.roamer.slidelistview, not served by any
// registry): an adapter whose rows, made by createConvertView, hold the front view over the left and right
// back views that the subclass names by layout id (0 for none); SlideListView slides the front view.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;

    public SlideBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    /** Which sides of the row at position may be slid open: by default the sides that have a back view. */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        boolean left = getLeftBackViewId(position) != 0;
        boolean right = getRightBackViewId(position) != 0;
        if (left && right) {
            return SlideListView.SlideMode.BOTH;
        }
        if (left) {
            return SlideListView.SlideMode.LEFT;
        }
        return right ? SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
    }

    /** Makes the row for position: its back views under its front view. */
    protected View createConvertView(int position) {
        SlideItem item = new SlideItem(mContext, getSlideModeInPosition(position));
        int left = getLeftBackViewId(position);
        int right = getRightBackViewId(position);
        if (left != 0) {
            item.leftBack = mInflater.inflate(left, item, false);
            ((FrameLayout.LayoutParams) item.leftBack.getLayoutParams()).gravity = android.view.Gravity.START;
            item.addView(item.leftBack);
        }
        if (right != 0) {
            item.rightBack = mInflater.inflate(right, item, false);
            ((FrameLayout.LayoutParams) item.rightBack.getLayoutParams()).gravity = android.view.Gravity.END;
            item.addView(item.rightBack);
        }
        item.front = mInflater.inflate(getFrontViewId(position), item, false);
        item.addView(item.front);
        return item;
    }

    /** One row: the front view slides over the back views. */
    static class SlideItem extends FrameLayout {

        final SlideListView.SlideMode mode;
        View front;
        View leftBack;
        View rightBack;
        float startOffset;

        SlideItem(Context context, SlideListView.SlideMode mode) {
            super(context);
            this.mode = mode;
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        boolean canSlide() {
            return front != null && mode != SlideListView.SlideMode.NONE;
        }

        float offset() {
            return front.getTranslationX();
        }

        private float maxRight() {
            boolean allowed = mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH;
            return allowed && leftBack != null ? leftBack.getWidth() : 0;
        }

        private float maxLeft() {
            boolean allowed = mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH;
            return allowed && rightBack != null ? rightBack.getWidth() : 0;
        }

        void slideTo(float x) {
            front.setTranslationX(Math.max(-maxLeft(), Math.min(maxRight(), x)));
        }

        /** Opens the row fully or closes it, by how far it was slid; returns whether it is open. */
        boolean settle() {
            float x = offset();
            if (x > 0 && x > maxRight() / 2) {
                front.setTranslationX(maxRight());
                return true;
            }
            if (x < 0 && -x > maxLeft() / 2) {
                front.setTranslationX(-maxLeft());
                return true;
            }
            close();
            return false;
        }

        void close() {
            if (front != null) {
                front.setTranslationX(0);
            }
        }
    }
}
