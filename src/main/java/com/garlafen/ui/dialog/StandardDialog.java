/*
 * Builds a confirm dialog on top of BaseDialog with an optional title, optional auto-linked
 * content and up to two buttons, each shown only when its listener is given. The constructor
 * stores the listeners before initView(), which reads them to hide the missing buttons and the
 * divider. show() links cancellation to the cancel listener and sets whether the dialog can be
 * cancelled. The setters return this so calls can be chained.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

public class StandardDialog extends BaseDialog {
    private View.OnClickListener mOnClickListener , cancleClickListener;
    private TextView tvTitle;
    private TextView mBtnSure;
    private TextView mTvContent;
    TextView tv_cancle;

    public StandardDialog(Activity mActivity, String title, CharSequence content,  View.OnClickListener onClickListenerSure,  View.OnClickListener onClickListenerCancle) {
        this.mActivity = mActivity;
        RID = R.layout.dialog_standard;
        this.mOnClickListener = onClickListenerSure;
        this.cancleClickListener = onClickListenerCancle;
        // Must come after the listener assignments, because initView() decides button and divider
        // visibility from them.
        initView();

        // Null or empty content sets the text view to GONE, so no blank gap is left.
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setText(content);
            mTvContent.setVisibility(View.VISIBLE);
        }

        setTitle(title);
    }

    public StandardDialog(Activity mActivity,
                          CharSequence content
                          ) {
        // With no listeners, both buttons and the divider are hidden, and show() leaves the dialog
        // cancellable.
        this(mActivity, content, null);
    }

    public StandardDialog(Activity mActivity,
                          CharSequence content, View.OnClickListener onClickListenerSure) {

        // The empty title reaches setTitle as blank text, and only the confirm button can appear.
        this(mActivity,"", content, onClickListenerSure,null);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = mView.findViewById(R.id.tvTitle);
        mTvContent = (TextView) mView.findViewById(R.id.tv_content);
        mBtnSure = mView.findViewById(R.id.tv_sure);
         tv_cancle=(TextView) mView.findViewById(R.id.tv_cancle);
        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));

        // Set before the constructor calls setText, because the link mask is applied when text is
        // set. Web, e-mail, phone and map matches become links.
        mTvContent.setAutoLinkMask(Linkify.ALL);

        mBtnSure.setText(InternationalizationHelper.getString("A01_03_B006"));
        // Dismisses first and then calls the confirm listener, so the listener runs after the
        // dialog has closed.
        mBtnSure.setOnClickListener(v -> {
                    mDialog.dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
        );
        tv_cancle.setOnClickListener(v->{
            // dismiss() does not fire the cancel listener set in show(), so one tap calls this
            // listener once, not twice.
            mDialog.dismiss();
            if (cancleClickListener!=null){
                cancleClickListener.onClick(v);
            }
        });

        View view = mView.findViewById(R.id.view_driver2);
        // The divider between the buttons is shown only when both buttons are visible.
        if (mOnClickListener!=null&&cancleClickListener!=null) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }

        if (mOnClickListener == null) {
            mBtnSure.setVisibility(View.GONE);
        }
        if (cancleClickListener == null) {
            tv_cancle.setVisibility(View.GONE);
        }
    }
    @Override
    public StandardDialog show() {
        super.show();
        // This runs when the dialog is cancelled, whether by the back key or an outside tap.
        // Each one reports to the cancel listener with tv_cancle as the view.
        mDialog.setOnCancelListener(dialog -> {
            if (cancleClickListener!=null) {
                cancleClickListener.onClick(tv_cancle);
            }
        });

        boolean cancle =!(cancleClickListener == null);
        boolean sure =!( mOnClickListener == null);
        // Worked cases: confirm only gives false^true = true, so the dialog can't be cancelled.
        // Both listeners give true^true = false, and neither gives false, so the dialog stays
        // cancellable.
        boolean focusable =  (   cancle^sure);
        // With only one button the dialog can't be cancelled
        if (focusable) {
            mDialog.setCancelable(false);
        }
        standardStyle();
        return this;
    }



    public StandardDialog setSureText(String text) {
        // Empty text keeps the localized default label set in initView().
        if (!TextUtils.isEmpty(text)) {
            mBtnSure.setText(text);
        }
        return this;
    }

    public StandardDialog setTitle(String title) {

        // A null or empty title clears any earlier title instead of keeping it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }else{
            tvTitle.setText("");
        }

        return this;
    }

    public StandardDialog setContent(String text) {
        // Only the text changes here; visibility stays as the constructor set it, and empty text
        // keeps the old text.
        if (!TextUtils.isEmpty(text)) {
            mTvContent.setText(text);
        }
        return this;
    }

    public StandardDialog setConfirmColor(int color){
        mBtnSure.setTextColor(color);
        return this;
    }
}
