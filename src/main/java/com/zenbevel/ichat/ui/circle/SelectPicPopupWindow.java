/*
 * Builds a transparent, focusable popup menu from business_dialog with five localized text
 * options. All five options share one click listener supplied by the caller. Text alignment
 * follows the persisted language: centered for zh and tw, left-aligned for everything else.
 * Releasing a touch above or below the pop_layout area dismisses the popup, and every touch on the
 * root view is consumed.
 */
package com.zenbevel.ichat.ui.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.LocaleHelper;

import java.util.Locale;

public class SelectPicPopupWindow extends PopupWindow {
    private TextView mSend_picture;
    private TextView mComment;
    private TextView mSend_text;
    private TextView mSend_voice;
    private TextView mSend_video;
    /**
     * Root of the inflated layout. It serves as the popup's content view and also receives the
     * touches used for the outside-tap check.
     */
    private View mMenuView;

    /**
     * The layout is inflated without a parent. The popup's size is set afterwards with
     * WRAP_CONTENT width and height.
     */
    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.business_dialog, null);
        mSend_text = (TextView) mMenuView.findViewById(R.id.btn_send_text);
        mSend_picture = (TextView) mMenuView.findViewById(R.id.btn_send_picture);
        mSend_voice = (TextView) mMenuView.findViewById(R.id.btn_send_voice);
        mSend_video = (TextView) mMenuView.findViewById(R.id.btn_send_video);
        mComment = (TextView) mMenuView.findViewById(R.id.new_comment);

        // Labels are fetched by key from InternationalizationHelper, so they follow the app's
        // chosen language rather than static resources.
        mSend_text.setText(InternationalizationHelper.getString("A03_01_L001"));
        mSend_picture.setText(InternationalizationHelper.getString("A03_01_L002"));
        mSend_voice.setText(InternationalizationHelper.getString("A03_01_L003"));
        mSend_video.setText(InternationalizationHelper.getString("A03_01_L004"));
        mComment.setText(InternationalizationHelper.getString("A03_01_L005"));

        // The persisted language falls back to the device language, and the same lookup runs again
        // in each branch. "en" and any other code both use LEFT, so only "zh" and "tw" change the
        // result.
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage())
                .equals("zh")){
            displayViewsPosition(Gravity.CENTER);
        }else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage())
                .equals("tw")){
            displayViewsPosition(Gravity.CENTER);
        }else  if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage())
                .equals("en")){
            displayViewsPosition(Gravity.LEFT);
        }else {
            displayViewsPosition(Gravity.LEFT);
        }
        // 设置按钮监听
        mSend_text.setOnClickListener(itemsOnClick);
        // Every option reports to the same listener, so the caller has to tell the options apart
        // by view id.
        mSend_picture.setOnClickListener(itemsOnClick);
        mSend_voice.setOnClickListener(itemsOnClick);
        mSend_video.setOnClickListener(itemsOnClick);
        mComment.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Dismisses only on ACTION_UP. A touch that starts inside and is dragged outside
            // closes the popup when the finger is released.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, if pop_layout spans y 400 to 900, a release at 300 or 950
                    // dismisses the popup and a release at 600 does not. Only the vertical
                    // position is checked.
                    if (y < top) {
                        dismiss();
                    }else if (y > bottom){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on mMenuView, including ACTION_DOWN. That is
                // what lets the later ACTION_UP reach this listener.
                return true;
            }
        });

    }

    /**
     * Applies one text gravity to all five option views.
     */
    private void displayViewsPosition(int gravity) {
        mSend_picture.setGravity(gravity);
        mSend_text.setGravity(gravity);
        mSend_picture.setGravity(gravity);
        mSend_voice.setGravity(gravity);
        mSend_video.setGravity(gravity);
        mComment.setGravity(gravity);
    }
}
