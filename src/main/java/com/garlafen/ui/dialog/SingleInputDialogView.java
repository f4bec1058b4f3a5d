/*
 * Builds a single text-input dialog on top of BaseDialog, with a title, an EditText and optional
 * confirm and cancel buttons. Each constructor sets the layout id, the activity and the listeners
 * before calling initView, because initView hides any button whose listener is still null. Most
 * constructors then call setView to apply text, line limits, input filters and the confirm
 * handler. The confirm handler passes the EditText itself to the listener so the caller can read
 * the input. show opens the keyboard on the input field.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.CustomToast;
import com.zenbevel.ichat.util.Uiutils;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

public class SingleInputDialogView extends BaseDialog {

    private TextView mTitleTv;
    private EditText mContentET;
    private TextView mCommitBtn;
    private TextView mCancelBtn;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * A value of zero, the default in every constructor but one, means no length filter is
     * installed.
     */
    private int maxLength; // 输入（文字）长度输入限制，只在setView(String title, String hint, String content, int maxLines, int lines, InputFilter[] filters)方法中使用

    /**
     * With no listeners, initView hides both buttons and the divider, and no confirm handler is
     * wired.
     */
    public SingleInputDialogView(Activity mActivity) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        initView();
    }

    /**
     * The commit listener is assigned before initView() so the commit button stays visible.
     * setView is never called here, so the commit click handler is wired directly.
     */
    public SingleInputDialogView(Activity mActivity, View.OnClickListener mOnClickListener) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        this.mOnClickListener = mOnClickListener;
        initView();
        mCommitBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            if (this.mOnClickListener != null) {
                this.mOnClickListener.onClick(mContentET);
            }
        });
    }

    /**
     * maxLength is stored before setView runs because setView reads it when filters is null. The
     * cancel listener is stored before initView, so the cancel button stays visible.
     */
    public SingleInputDialogView(Activity mActivity, String title, String hint, String content, int maxLines,int maxLength, View.OnClickListener mOnClickListener,View.OnClickListener cancelClickListener) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        this.mOnClickListener = mOnClickListener;
        this.cancelClickListener = cancelClickListener;
        this.maxLength = maxLength;
        initView();
        setView(title, hint, content, maxLines, 0, null);
    }

    /**
     * No cancel listener is taken, so the cancel button and divider are hidden, and maxLength
     * stays 0.
     */
    public SingleInputDialogView(Activity mActivity, String title, String hint, String content, int maxLines, int lines, InputFilter[] filters, View.OnClickListener mOnClickListener) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        this.mOnClickListener = mOnClickListener;
        initView();
        setView(title, hint, content, maxLines, lines, filters);
    }

    /**
     * Passing false for isDismiss keeps the dialog open after confirm, so the listener can check
     * the input first.
     */
    public SingleInputDialogView(Activity mActivity, String title, String hint, String content, int maxLines,
                                 int lines, InputFilter[] filters, View.OnClickListener mOnClickListener, boolean isDismiss) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        this.mOnClickListener = mOnClickListener;
        initView();
        setView(title, hint, content, maxLines, lines, filters, isDismiss);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv = (TextView) mView.findViewById(com.briribex.R.id.title);
        mContentET = (EditText) mView.findViewById(com.kwad.sdk.R.id.content);
        mCommitBtn = (TextView) mView.findViewById(R.id.sure_btn);
        mCancelBtn = (TextView) mView.findViewById(R.id.cancel_btn);
        View divider = (View) mView.findViewById(R.id.divider);

        //国际化
        mTitleTv.setText(InternationalizationHelper.getString("A02_01_T003"));
        mContentET.setHint(InternationalizationHelper.getString("A02_01_H004"));
        mCommitBtn.setText(InternationalizationHelper.getString("A01_03_B006"));
        mCancelBtn.setText(InternationalizationHelper.getString("G01_01_L146"));

        // The handler is attached every time, but it is only reachable when the button stays
        // visible, which needs a non-null cancel listener.
        mCancelBtn.setOnClickListener(v -> {
            dismissDialog();
            cancelClickListener.onClick(v);
        });

        if (cancelClickListener == null){
            mCancelBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Visibility is decided once, here. A listener added later through setSureClick does not
        // bring back a hidden button.
        if (mOnClickListener == null){
            mCommitBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }

    }

    /**
     * Delegates with isDismiss true, so confirm closes the dialog.
     */
    private void setView(String title, String hint, String content, int maxLines, int lines, InputFilter[] filters) {
        setView(title, hint, content, maxLines, lines, filters, true);
    }

    private void setView(String title, String hint, String content, int maxLines,int lines, InputFilter[] filters, boolean isDismiss) {
        mTitleTv.setText(title);
        mContentET.setHint(hint);
        mContentET.setText(content);
        // Zero for maxLines or lines keeps the layout's own setting.
        if (maxLines != 0) {
            mContentET.setMaxLines(maxLines);
        }
        if (lines != 0) {
            mContentET.setLines(lines);
        }
        // Explicit filters take precedence, so maxLength is ignored whenever filters is non-null.
        if (filters != null) {
            mContentET.setFilters(filters);
        }else if (maxLength>0){
            mContentET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
                    int length = getMax();
                    // The resulting length is the current length, minus the replaced span, plus
                    // the inserted text. With 18 characters, no replaced span, 5 inserted and a
                    // limit of 20, 18 - 0 + 5 = 23 > 20 shows the toast, while the LengthFilter
                    // result keeps only the 2 characters that fit.
                    if (dest.length() - (dend - dstart) + (end - start) > length)
                    CustomToast.showToast(mContentET.getContext(), String.format(InternationalizationHelper.getString("A02_01_209"), length));
                    return filter;
                }
            }});

        }
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setSureClick after construction
                // changes what runs, as long as the button is visible.
                if (isDismiss) {
                    mDialog.dismiss();
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mContentET);
                }
            }
        });
    }

    public View getmView() {
        return this.mView;
    }

    public void setSureClick(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setTitle(String title) {
        this.mTitleTv.setText(title);
    }

    public void setHint(String hint) {
        this.mContentET.setHint(hint);
    }

    public void setLines(int lines) {
        this.mContentET.setLines(lines);
    }

    public void setMaxLines(int maxLines) {
        this.mContentET.setMaxLines(maxLines);
    }

    public void setFilters(InputFilter[] filters) {
        this.mContentET.setFilters(filters);
    }

    public String getContent() {
        return this.mContentET.getText().toString();
    }

    @Override
    public BaseDialog show() {
        super.show();
        standardStyle();
        // The keyboard is opened after super.show so the input field is already on screen.
        Uiutils.openKeyboard(mContentET);
        return SingleInputDialogView.this;
    }
}
