// Stand-in for com.cyranor.widget.CameraTabView of the GL camera library's widgets, which no registry serves:
// the camera's mode tabs (photo/video) in a horizontal strip. Tapping a tab selects it; with auto-select on, the
// tab nearest the centre is selected when a scroll ends; with centre indication on, the selected tab is
// scrolled to the centre.
package com.cyranor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CameraTabView extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private CharSequence mText;
        private Object mTag;
        private int mPosition = -1;
        private TextView mView;

        private Tab() {
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;
    private boolean mIndicateCenter;
    private boolean mScrollAutoSelected;

    public CameraTabView(Context context) {
        this(context, null);
    }

    public CameraTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        mStrip.setGravity(Gravity.CENTER_VERTICAL);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        TextView view = new TextView(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(tab.mText);
        view.setOnClickListener(v -> selectTab(tab.mPosition, true));
        tab.mView = view;
        mTabs.add(tab);
        mStrip.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        updateTabViews();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Whether the selected tab is kept in the middle of the view. */
    public void setIndicateCenter(boolean indicateCenter) {
        mIndicateCenter = indicateCenter;
        requestLayout();
    }

    /** Whether the tab nearest the middle is selected when a scroll ends. */
    public void setScrollAutoSelected(boolean autoSelected) {
        mScrollAutoSelected = autoSelected;
    }

    /** Selects the tab at position without calling the listeners. */
    public void setSelectedTabPosition(int position) {
        selectTab(position, false);
    }

    private void selectTab(int position, boolean notify) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int previous = mSelected;
        mSelected = position;
        updateTabViews();
        scrollToSelected();
        if (!notify) {
            return;
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (previous == position) {
                listener.onTabReselected(mTabs.get(position));
            } else {
                if (previous >= 0 && previous < mTabs.size()) {
                    listener.onTabUnselected(mTabs.get(previous));
                }
                listener.onTabSelected(mTabs.get(position));
            }
        }
    }

    private void updateTabViews() {
        for (Tab tab : mTabs) {
            boolean selected = tab.mPosition == mSelected;
            tab.mView.setSelected(selected);
            tab.mView.setTextColor(selected ? Color.WHITE : Color.GRAY);
        }
    }

    private void scrollToSelected() {
        if (mSelected < 0 || getWidth() == 0) {
            return;
        }
        View view = mTabs.get(mSelected).mView;
        int x = view.getLeft() + view.getWidth() / 2 - getWidth() / 2;
        if (mIndicateCenter) {
            smoothScrollTo(Math.max(0, x), 0);
        } else {
            requestChildRectangleOnScreen(mStrip,
                    new android.graphics.Rect(view.getLeft(), 0, view.getRight(), view.getHeight()), false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIndicateCenter && !mTabs.isEmpty()) {
            // Room on both sides so that the first and the last tab can stand in the middle.
            int width = getMeasuredWidth();
            int left = Math.max(0, (width - mTabs.get(0).mView.getMeasuredWidth()) / 2);
            int right = Math.max(0, (width - mTabs.get(mTabs.size() - 1).mView.getMeasuredWidth()) / 2);
            if (mStrip.getPaddingLeft() != left || mStrip.getPaddingRight() != right) {
                mStrip.setPadding(left, 0, right, 0);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            post(this::scrollToSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (mScrollAutoSelected && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            postDelayed(this::selectNearestCenter, 150);
        }
        return handled;
    }

    private void selectNearestCenter() {
        int center = getScrollX() + getWidth() / 2;
        int nearest = -1;
        int best = Integer.MAX_VALUE;
        for (Tab tab : mTabs) {
            int tabCenter = tab.mView.getLeft() + tab.mView.getWidth() / 2;
            int distance = Math.abs(tabCenter - center);
            if (distance < best) {
                best = distance;
                nearest = tab.mPosition;
            }
        }
        if (nearest >= 0 && nearest != mSelected) {
            selectTab(nearest, true);
        } else {
            scrollToSelected();
        }
    }
}
