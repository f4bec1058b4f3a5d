/*
 * Shows a two-button confirm dialog built on BaseDialog. All three constructors chain into the
 * last one, which picks the layout, stores the activity and optional listener, wires the views in
 * initView() and then sets the message. Each button first dismisses the dialog and then, if a
 * listener was given, calls agree() for the confirm button or cancle() for the cancel button.
 * show() sizes the window after the base class has shown it.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.media.ui.util.ScreenUtil;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

public class CustomIosDialogView extends BaseDialog {

    private CustomIosDialogClickListener mOnClickListener;
    private TextView mBtnSure;
    private TextView tv_cancle;
    private TextView mTvContent;

    public CustomIosDialogView(Activity activity) {
        this(activity, "");
    }

    public CustomIosDialogView(final Activity activity, String content) {
        this(activity, content, null);
    }

    public CustomIosDialogView(final Activity activity, String content, CustomIosDialogClickListener clickListener) {
        // The layout id and activity are assigned before initView(), so they are already set when
        // super.initView() runs.
        RID = R.layout.dialog_ios_custom;
        mActivity = activity;
        mOnClickListener = clickListener;
        initView();
        // The content is set after initView() has applied the Linkify.ALL auto-link mask, so links
        // in this text are detected.
        mTvContent.setText(content);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvContent = mView.findViewById(R.id.tv_content);
        mBtnSure = mView.findViewById(R.id.tv_sure);
        tv_cancle = mView.findViewById(R.id.tv_cancle);
        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        mTvContent.setAutoLinkMask(Linkify.ALL);
        mBtnSure.setText(InternationalizationHelper.getString("A01_03_B006"));
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mOnClickListener != null)
                    mOnClickListener.agree();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mOnClickListener != null)
                    mOnClickListener.cancle();
            }
        });
    }

    @Override
    public BaseDialog show() {
        super.show();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.rect_fcfcfc_round12));
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 270/375 of the screen width, and setLayout() then fixes the height at 134/270
        // of that width in place of WRAP_CONTENT. With integer maths, a 1080 px screen gives 777
        // px wide and 385 px high.
        params.width = ScreenUtil.getScreenWidth(mActivity) * 270 / 375;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setLayout(ScreenUtil.getScreenWidth(mActivity) * 270 / 375, ScreenUtil.getScreenWidth(mActivity) * 270 / 375 * 134 / 270);
        return this;
    }

    /**
     * 改变确认按钮显示内容
     */
    public void setSureText(String text) {
        mBtnSure.setText(text);
    }

    public interface CustomIosDialogClickListener {
        void agree();

        void cancle();
    }
}
