package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that loads more when pulled: pulling down at its top asks for older rows (header
 * refresh), pulling up at its end for newer ones (footer refresh). A progress spinner shows in
 * the header or footer until the owner says the load is done.
 * <p>
 * The header is always the list's first row, so data row i is list position i + 1.
 */
public class PullDownListView extends ListView {

    /** How far (in dp) a finger must pull past the edge to start a load. */
    private static final int PULL_DISTANCE_DP = 40;

    public interface RefreshingListener {
        /** Pulled down at the top: load older rows, then call headerRefreshingCompleted. */
        void onHeaderRefreshing();

        /** Pulled up at the end: load newer rows, then call stopLoadNewData. */
        void onFooterRefreshing();
    }

    private RefreshingListener mRefreshListener;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    private boolean mNeedRefresh = true;
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    private float mDownY = -1;
    private int mPullDistance;

    public PullDownListView(Context context) {
        super(context);
        init(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        mHeaderProgress = newProgress(context);
        mFooterProgress = newProgress(context);
        addHeaderView(wrap(context, mHeaderProgress), null, false);
        addFooterView(wrap(context, mFooterProgress), null, false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static ProgressBar newProgress(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        return bar;
    }

    private static View wrap(Context context, View child) {
        FrameLayout frame = new FrameLayout(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        frame.addView(child, lp);
        frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public void setRefreshListener(RefreshingListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * Whether pulling down at the top loads older rows; off once there are no more.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.mNeedRefresh = needRefresh;
        if (!needRefresh) {
            headerRefreshingCompleted();
        }
    }

    /**
     * Ends a header load: hides its spinner and allows the next pull.
     */
    public void headerRefreshingCompleted() {
        mHeaderRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
    }

    /**
     * Ends a footer load: hides its spinner and allows the next pull.
     */
    public void stopLoadNewData() {
        mFooterRefreshing = false;
        mFooterProgress.setVisibility(View.GONE);
    }

    private boolean atTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }

    private boolean atBottom() {
        int count = getCount();
        if (count == 0) {
            return true;
        }
        if (getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last == null || last.getBottom() <= getHeight() - getListPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                float dy = ev.getY() - mDownY;
                if (dy > mPullDistance && atTop()) {
                    startHeaderRefresh();
                } else if (-dy > mPullDistance && atBottom()) {
                    startFooterRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startHeaderRefresh() {
        if (!mNeedRefresh || mHeaderRefreshing || mRefreshListener == null) {
            return;
        }
        mHeaderRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mRefreshListener.onHeaderRefreshing();
    }

    private void startFooterRefresh() {
        if (mFooterRefreshing || mRefreshListener == null) {
            return;
        }
        mFooterRefreshing = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mRefreshListener.onFooterRefreshing();
    }
}
