/*
 * Covers a screen with one of three states: a centered spinner while loading, a gray full-size
 * error text when loading failed, or nothing once it succeeded. init builds both children in code,
 * and the caller switches between them with showLoading, showFailed and showSuccess. A tap on the
 * error text goes back to loading and calls the registered LoadingEvent. That event's owner must
 * then call showSuccess or showFailed when its load ends.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * Covers a screen while its data loads: a spinner while loading, a "tap to retry" text when the
 * load failed (a tap loads again through the listener), nothing once it succeeded.
 */
public class DataLoadView extends FrameLayout {

    public interface LoadingEvent {
        void load();
    }

    private ProgressBar mProgress;
    private TextView mFailedText;
    private LoadingEvent mLoadingEvent;

    public DataLoadView(Context context) {
        super(context);
        init(context);
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailedText = new TextView(context);
        mFailedText.setTextColor(Color.GRAY);
        mFailedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mFailedText.setGravity(Gravity.CENTER);
        mFailedText.setText(InternationalizationHelper.getString("JX_NetWorkError"));
        // Starts in the loading state; the error text stays hidden until showFailed.
        mFailedText.setVisibility(GONE);
        addView(mFailedText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mFailedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the error stays; with one, showLoading
                // runs first so the spinner is up before load() starts its work.
                if (mLoadingEvent != null) {
                    showLoading();
                    mLoadingEvent.load();
                }
            }
        });
    }

    public void setLoadingEvent(LoadingEvent loadingEvent) {
        this.mLoadingEvent = loadingEvent;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mFailedText.setVisibility(GONE);
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mFailedText.setVisibility(VISIBLE);
    }

    /**
     * Only the whole view is hidden and the children keep their last state; showLoading and
     * showFailed each set both children again.
     */
    public void showSuccess() {
        setVisibility(GONE);
    }
}
