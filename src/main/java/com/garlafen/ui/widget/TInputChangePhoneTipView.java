/*
 * Phone-number input for changing a number. It reuses the base widget's inflate-and-bind flow,
 * also binds a flag image and a prefix label from its own layout, and replaces the base event
 * wiring so the tip label is pinned in its raised position from the start. As text changes,
 * onTextChanged strips spaces and writes the result back. afterTextChanged then updates the clear
 * button, forwards to any external watcher, picks a text color, and shows the flag and prefix only
 * for certain numeric input.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.StringUtils;

/**
 * 修改手机号码输入框
 */
public class TInputChangePhoneTipView extends TInputTipView {

    /**
     * Assigned in initViews, which the base constructor calls before this class's own field setup;
     * because these fields have no initializers, the values set there are kept.
     */
    private ImageView ivFlag;
    private TextView tvPrefix;

    public TInputChangePhoneTipView(Context context) {
        this(context, null);
    }

    public TInputChangePhoneTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TInputChangePhoneTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TInputChangePhoneTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View initViews(Context context) {
        View view = super.initViews(context);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvPrefix = view.findViewById(R.id.tvPrefix);
        return view;
    }

    @Override
    protected void initEvents() {
        // Replaces the base wiring entirely: the tip is raised once here and nothing below lowers
        // it again, and no password-eye listener is attached.
        fixTip(true);
        ivClose.setOnClickListener(view -> editText.setText(""));
        editText.addTextChangedListener(this);

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            updateCleanView(hasFocus, editText.getText().toString());
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {   //判断是否是“DONE”键
                    editText.clearFocus();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after focus is cleared.
                return false;
            }
        });
    }

    public ImageView getIvFlag() {
        return ivFlag;
    }

    public void setMobilePrefix(CharSequence prefix){
        tvPrefix.setText(prefix);
    }

    @Override
    protected int getInputLayoutXml() {
        return R.layout.input_change_phonenum_tip_close_layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        String tel = s.toString();
        // Splitting on single spaces and joining the pieces removes every space, e.g. "123 45"
        // becomes "12345". The setText fires this watcher again on text without spaces, so the
        // rewrite happens only once, and the caret goes to the offset where the change began.
        if (tel.contains(" ")) {
            String[] strs = tel.split(" ");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                stringBuffer.append(strs[i]);
            }
            editText.setText(stringBuffer.toString());
            int index = start;
            editText.setSelection(index);
        }
        super.onTextChanged(s, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        updateCleanView(editText.hasFocus(), text);
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }

        String phone = editText.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            editText.setTextColor(getResources().getColor(R.color.DE202A));
            tvPrefix.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        } else if (phone.length() <= 4) {
            editText.setTextColor(getResources().getColor(R.color.DE202A));
            tvPrefix.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        } else if (StringUtils.isNumeric(phone) && phone.length() >= 11 && phone.startsWith("21")) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
            tvPrefix.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        } else if (phone.equals("00000000001")) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
            tvPrefix.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        } else if (StringUtils.isNumeric(phone)) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
            tvPrefix.setVisibility(VISIBLE);
            ivFlag.setVisibility(VISIBLE);
        } else {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
            tvPrefix.setVisibility(GONE);
            ivFlag.setVisibility(GONE);
        }
    }

    public TextView getPrefixView(){
        return tvPrefix;
    }

    public void setHint(String phone) {
        editText.setHint(phone);
    }
}
