/*
 * Shows a styled dialog with a title, a prompt, a text field and confirm and cancel buttons, and
 * reports actions through a single ConfirmOnClickListener. onCreate sets the layout, binds the
 * views with ButterKnife, and then sets localized labels and handlers. The listener is attached
 * separately with addConfirmOnClickListener.
 */
package com.zenbevel.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * 确认取消dialog
 */

public class TipEditDialog extends Dialog {

    @BindView(R.id.remind_content_tv)
    TextView remindContentTv;
    @BindView(R.id.edit_request_view)
    EditText editRequestView;
    @BindView(R.id.confirm_view)
    TextView confirmView;
    @BindView(R.id.cancel_view)
    TextView cancelView;

    /**
     * A single listener is shared by both buttons and the text watcher; adding another one
     * replaces it.
     */
    private ConfirmOnClickListener mConfirmOnClickListener;
    @BindView(R.id.tip_view)
    TextView tipView;

    public void addConfirmOnClickListener(ConfirmOnClickListener confirmOnClickListener) {
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    public void removeConfirmOnClickListener() {
        this.mConfirmOnClickListener = null;
    }

    public TipEditDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in the dialog's
        // window.
        setContentView(R.layout.tip_edit_dialog);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // All four labels are fetched by key from InternationalizationHelper.
        tipView.setText(InternationalizationHelper.getString("A03_02_L023"));
        remindContentTv.setText(InternationalizationHelper.getString("A02_01_L092"));
        //确认
        confirmView.setText(InternationalizationHelper.getString("A01_03_B006"));
        //取消
        cancelView.setText(InternationalizationHelper.getString("A04_03_L083"));
        // Focus goes to the input field while the dialog is being built.
        editRequestView.setFocusable(true);
        editRequestView.requestFocus();
        initEvent();
    }

    private void initEvent() {
        // Each handler calls the listener without a check, so one must be added before the dialog
        // is used. Both buttons dismiss the dialog first and then notify the listener.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mConfirmOnClickListener.confirm();

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mConfirmOnClickListener.cancel();
            }
        });
        editRequestView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not reported, so clearContent or deleting everything sends
                // nothing. Other edits send the full current text: typing "ab" reports "a" and
                // then "ab".
                if (TextUtils.isEmpty(s.toString())){
                    return;
                }
                mConfirmOnClickListener.inputContent(s.toString());
            }
        });
    }

    public void clearContent() {
        // Clearing triggers afterTextChanged with empty text, which the watcher ignores.
        editRequestView.getText().clear();
    }

    public interface ConfirmOnClickListener {
        void confirm();

        void cancel();
        void inputContent(String content);
    }
}
