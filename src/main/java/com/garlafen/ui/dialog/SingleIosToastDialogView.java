/*
 * Shows a small centred notice dialog with a text body and a single confirm button, built on
 * BaseDialog. The constructors set the layout id, the activity and an optional listener, then
 * initView finds the views and wires the button to dismiss and then notify. show sizes the window
 * from the screen width and sets a rounded background. Setters let callers change the text, the
 * button caption and the listener after construction.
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

/**
 * @Description: ios toast样式
 */
public class SingleIosToastDialogView extends BaseDialog {

    private TextView mTvContent;
    private TextView mBtnSure;

    private View.OnClickListener mOnClickListener;

    /**
     * Creates the dialog with empty content and no listener.
     */
    public SingleIosToastDialogView(Activity mActivity) {
        this(mActivity, "");
    }

    public SingleIosToastDialogView(Activity mActivity, String content) {
        this(mActivity, content, null);
    }

    public SingleIosToastDialogView(Activity mActivity, String content, View.OnClickListener mOnClickListener) {
        RID = R.layout.dialog_ios_toast;
        this.mActivity = mActivity;
        this.mOnClickListener = mOnClickListener;
        initView();
        mTvContent.setText(content);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvContent = (TextView) mView.findViewById(R.id.tv_content);
        mBtnSure = (TextView) mView.findViewById(R.id.tv_sure);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // content into tappable links.
        mTvContent.setAutoLinkMask(Linkify.ALL);
        //国际化
        mBtnSure.setText(InternationalizationHelper.getString("A01_03_B006"));

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, which receives the button view. The
                // listener field is read at tap time, so setBottonClick takes effect on the next
                // tap.
                mDialog.dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public BaseDialog show() {
        super.show();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.rect_fcfcfc_round12));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 270/375 of the screen width, so a 1080-pixel screen gives 1080 * 270 / 375 =
        // 777 with integer division.
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity) * 270 / 375;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // setLayout replaces the WRAP_CONTENT height with a fixed 134:270 ratio of that width, so
        // 777 * 134 / 270 = 385 pixels.
        window.setLayout(ScreenUtil.getScreenWidth(mActivity) * 270 / 375, (ScreenUtil.getScreenWidth(mActivity) * 270 / 375) * 134 / 270);
        return SingleIosToastDialogView.this;
    }

    public TextView getmTvContent() {
        return mTvContent;
    }

    public TextView getmBtnSure() {
        return mBtnSure;
    }

    public void setBottonClick(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * The resource id is resolved to text through BaseDialog's getString before it is set.
     */
    public void setContent(int content) {
        setContent(getString(content));
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setButtonText(int btnText) {
        setButtonText(getString(btnText));
    }

    public void setButtonText(String btnText) {
        mBtnSure.setText(btnText);
    }
}
