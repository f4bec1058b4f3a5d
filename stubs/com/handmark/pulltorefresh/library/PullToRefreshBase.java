// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh, not served by
// any registry): a vertical layout holding a refreshable view under a small header line; pulling the view
// down from its top (or up from its bottom) past a threshold starts a refresh and calls the listener, and
// onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, whose loading layout follows the finger with pull and release hints and sits
 * at whichever end is pulled, this stub leaves the content still while dragging and only shows one
 * fixed text line above the view during a refresh, even for a pull from the end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("Refreshing...");
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Creates the view that is pulled (a ListView for PullToRefreshListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the very bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public final void onPullDownRefreshComplete() {
        onRefreshComplete();
    }

    public final void onPullUpRefreshComplete() {
        onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mPullFromStart = true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mPullFromStart = false;
                    }
                }
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                // The library starts a refresh once the pull passes its loading layout's size,
                // while this stub uses a sixth of the whole layout's height, measured from the
                // first touch.
                if (Math.abs(mLastY - mInitialY) > getHeight() / 6f) {
                    startRefresh(mPullFromStart);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
