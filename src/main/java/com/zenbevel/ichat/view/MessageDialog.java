/*
 * Shows a two-button confirm dialog with title and content text, sized to 80% of the screen width
 * when shown. The setters for title, content and the confirm listener only store values. Those
 * values reach the views in initView, which runs from onCreate on the first show, so the setters
 * must be called before that. The cancel button always dismisses the dialog, while the confirm
 * button only runs the stored listener.
 */
package com.zenbevel.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;

public class MessageDialog extends Dialog {
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvCancel;
    TextView mTvSure;
    private String mTitle;
    private String mContent;
    private View.OnClickListener mSureListener;
    private String leftText;
    private String rightText;

    public MessageDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(findViewById(R.id.temp_l));
        // Touching outside does not close the dialog; the cancel button or the back key is needed.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mTvSure = findViewById(R.id.tv_dialog_sure);
        mTvCancel = findViewById(R.id.tv_dialog_cancel);
        // Default button texts are set here. Text stored by setLeftText and setRightText before
        // the first show is applied after the default.
        mTvSure.setText(InternationalizationHelper.getString("A01_03_B006"));
        mTvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        if (leftText != null) {
            mTvCancel.setText(leftText);
        }
        if (rightText != null) {
            mTvSure.setText(rightText);
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null value leaves the layout's own text in place.
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        if (mContent != null) {
            mTvContent.setText(mContent);
        }
        // No dismiss is added here, so the listener must dismiss the dialog itself if it should
        // close.
        if (mSureListener != null) {
            mTvSure.setOnClickListener(mSureListener);
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        // Only stored; calling this after the dialog has first been created has no visible effect.
        mTitle = title;
    }

    /**
     * 设置左边按键提示文字
     */
    public void setLeftText(String title) {
        leftText = title;
        // The view exists only after onCreate; before that, the text waits in leftText for
        // initView.
        if (mTvCancel != null) {
            mTvCancel.setText(title);
        }
    }

    /**
     * 设置左边按键提示文字颜色
     */
    public void setLeftTextColor(int color) {
        // mTvCancel is assigned only in initView, so this must be called after the dialog has been
        // shown.
        mTvCancel.setTextColor(color);
    }

    /**
     * 设置右边按键提示文字颜色
     */
    public void setRightTextColor(int color) {
        mTvSure.setTextColor(color);
    }

    /**
     * 设置右边按键提示文字
     */
    public void setRightText(String title) {
        rightText = title;
        if (mTvSure != null) {
            mTvSure.setText(title);
        }
    }


    /**
     * 设置内容
     */
    public void setContentText(String content) {
        mContent = content;
    }

    /**
     * 设置确定监听器
     */
    public void setOnSureClickListener(View.OnClickListener listener) {
        mSureListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so that the window exists and the content has been created; for
        // example, a display 1080 pixels wide gives a dialog width of 864.
        changeSize();
    }

    private void changeSize() {
        Display display = getDefaultDisplay();
        int w = display.getWidth();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = (int) (w * 0.8);
        this.getWindow().setAttributes(p);
    }

    /**
     * 获取当前窗口的显示区域
     *
     * @return 显示区域
     */
    public Display getDefaultDisplay() {
        // Reads the display through the application context rather than through the dialog's own
        // context.
        return ((WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay();
    }
}
