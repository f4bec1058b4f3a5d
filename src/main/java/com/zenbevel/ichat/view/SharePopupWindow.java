/*
 * Builds a bottom-animated share sheet from the view_share layout, with two share buttons and a
 * cancel button that all route to one click handler. Each tap dismisses the sheet before the
 * switch on the view id runs.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbevel.ichat.R;

/**
 * 分享popupwindow
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContent;

    /**
     * The activity is kept as the context used to get the inflater in initView.
     */
    public SharePopupWindow(Activity context) {
        mContent = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContent
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载xml布局
        View view = inflater.inflate(R.layout.view_share, null);
        // 设置layout
        setContentView(view);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹框可以聚焦
        setFocusable(true);
        // 动画
        setAnimationStyle(R.style.Buttom_Popwindow);

        view.findViewById(R.id.platformshare_wechat).setOnClickListener(this);
        view.findViewById(R.id.platformshare_moment).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means any of the three buttons closes the sheet.
        dismiss();
        switch (view.getId()) {
            case R.id.platformshare_wechat:

                break;
            case R.id.platformshare_moment:

                break;
        }
    }

}
