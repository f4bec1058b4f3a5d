/*
 * Switches a frame between an error page it builds itself and a content view supplied by the
 * caller, showing at most one of them at a time. Every constructor inflates the error page and
 * hides it. Callers then attach their content with bindSuccessView and switch with showSuccessView
 * or showErrorView, each of which first hides both views. Tapping the error page calls the
 * registered OnReloadListener.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.TimeUtils;

public class LoadFrameLayout extends FrameLayout {


    //动态创建的error页面
    private View errorView;
    //外部成功的view，需要外部绑定
    private View successView;

    /**
     * Notified when the error page is tapped; it may stay null, and then taps do nothing.
     */
    private OnReloadListener listener;

    public LoadFrameLayout(Context context) {
        super(context);
        initView();
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    /**
     * 初始化：只动态创建error View
     */
    private void initView() {
        //创建error View
        errorView = View.inflate(getContext(), R.layout.no_more_data_layout, null);
        TextView no_data_tit = errorView.findViewById(R.id.noDataMessageView);
        no_data_tit.setText(InternationalizationHelper.getString("A02_04_L224"));
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that TimeUtils.isFastClick() flags as too quick are dropped, so a burst of
                // taps leads to a single reload.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
        // Added as the first child, so a content view bound later is drawn above it.
        addView(errorView);

        //隐藏它们
        hideAll();
    }


    /**
     * 附上成功样式的View
     */
    public void bindSuccessView(View view) {
        this.successView = view;
        if (successView != null) {
            // Added hidden, so binding alone does not reveal it; a show method must be called.
            successView.setVisibility(INVISIBLE);
            addView(successView);
        }
    }

    public void showSuccessView() {
        hideAll();
        if (successView != null) {
            successView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView() {
        hideAll();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden children keep their layout space.
     */
    public void hideAll() {
        errorView.setVisibility(View.INVISIBLE);
        if (successView != null) {
            successView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
