/*
 * Input field with a floating tip. The constructor inflates the layout named by getInputLayoutXml
 * into this ConstraintLayout, binds the tip label, EditText, clear button and optional password
 * eye, then wires events; subclasses hook in by overriding those three methods. The widget
 * registers itself as the EditText's TextWatcher, forwards each callback to one external watcher,
 * and relays the EditText's focus changes to the stored focus listener. Focus and text changes
 * drive fixTip, which moves the tip between a small label above the input and a larger centered
 * placeholder, and updateCleanView, which shows or hides the clear button.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbevel.ichat.R;

/**
 * 用户输入提示控件
 */
public class TInputTipView extends ConstraintLayout implements TextWatcher {

    /**
     * Bound by the id ivClosed and used in initEvents and updateCleanView without a null check, so
     * the inflated layout must contain it.
     */
    public View ivClose;
    private ImageView ivPassWordSee;
    private TextView tvTip;
    protected EditText editText;

    /**
     * Whether the password is shown; each eye click flips it through setPwdSee.
     */
    private boolean canSeePed;
    private boolean isCleanEnable = true;                   //是否显示清空按钮

    public TextWatcher mTextWatcher;
    public OnFocusChangeListener mFocusChangeListener;

    public TInputTipView(Context context) {
        this(context, null);
    }

    public TInputTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TInputTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TInputTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // initViews and initEvents run here, before any subclass constructor body or field
        // initializer, so overrides can rely only on views they bind inside initViews.
        super(context, attrs, defStyleAttr);
        initViews(context);
        initEvents();
    }

    protected View initViews(Context context) {
        View view = inflate(context, getInputLayoutXml(), this);
        ivClose = view.findViewById(R.id.ivClosed);
        tvTip = view.findViewById(R.id.tvTip);
        editText = view.findViewById(R.id.etInput);
        ivPassWordSee = view.findViewById(R.id.ivSeePwd);
        return view;
    }

    protected void initEvents() {
        ivClose.setOnClickListener(view -> editText.setText(""));
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            String string = editText.getText().toString();
            // The tip drops to the centered placeholder style only when the field loses focus
            // while empty; any text or focus keeps it raised.
            if ((!hasFocus) && string.length() <= 0) {
                fixTip(false);
            } else {
                fixTip(true);
            }

            updateCleanView(hasFocus, string);
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });

        if (ivPassWordSee != null) {
            ivPassWordSee.setOnClickListener(view -> {
                setPwdSee(!canSeePed);
                String pwd = editText.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    // Moves the caret after the last character once the input type has been
                    // swapped.
                    editText.setSelection(pwd.length());
                }
            });
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {   //判断是否是“DONE”键
                    editText.clearFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String pwd = editText.getText().toString();
        updateCleanView(editText.hasFocus(), pwd);

        // Same rule as on focus change, checked on every edit, so text set while unfocused raises
        // the tip.
        if (pwd.length() <= 0 && !editText.isFocused()) {
            fixTip(false);
        } else {
            fixTip(true);
        }

        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * 设置提示
     */
    public void setTipText(CharSequence text) {
        tvTip.setText(text);
    }

    public TextView getTipView() {
        return tvTip;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    public EditText getInputView() {
        return editText;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Single slot: a new watcher replaces the previous one, and null stops forwarding.
     */
    public void setTextWatcher(TextWatcher watcher) {
        mTextWatcher = watcher;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mFocusChangeListener = onFocusChangeListener;
    }

    /**
     * 调整提示的位置和样式
     *
     * @param show 为true时提示缩小并置于输入框上方，否则居中显示
     */
    public void fixTip(boolean show) {
        ConstraintLayout.LayoutParams params = (LayoutParams) tvTip.getLayoutParams();
        if (show) {
            params.bottomToTop = editText.getId();
            // -1 equals ConstraintLayout.LayoutParams.UNSET, which drops the parent-bottom
            // constraint so the tip sits above the input.
            params.bottomToBottom = -1;
            params.topMargin = (int) getContext().getResources().getDimension(R.dimen.x3dp);
            tvTip.setTextColor(getResources().getColor(R.color.color_5252));
            // TextView.setTextSize(float) takes sp, so 10 here and 17 below are scaled sizes.
            tvTip.setTextSize(10);
        } else {
            tvTip.setTextColor(getResources().getColor(R.color.t_color_A3A3AB));
            params.bottomToTop = -1;
            params.topMargin = 0;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            tvTip.setTextSize(17);
        }
        // Reassigning the params makes the layout apply the changed constraints.
        tvTip.setLayoutParams(params);
    }

    /**
     * 是否显示密码切换按钮
     *
     * @param visible 为false时，隐藏密码切换按钮
     */
    public void showPwdEye(boolean visible) {
        if (ivPassWordSee != null) {
            ivPassWordSee.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置密码是否可见
     */
    public void setPwdSee(boolean canSee) {
        canSeePed = canSee;
        if (!canSee) {   //变密文
            // The two input types differ only in the password variation, switching the field
            // between masked and plain text; the eye icon follows when present.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (ivPassWordSee != null) {
                ivPassWordSee.setImageResource(R.mipmap.icon_eye_close);
            }
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            if (ivPassWordSee != null) {
                ivPassWordSee.setImageResource(R.mipmap.icon_eye_open);
            }
        }
    }

    /**
     * 设置是否显示清空按钮
     */
    public void setCleanEnable(boolean isCleanEnable) {
        this.isCleanEnable = isCleanEnable;
        updateCleanView(editText.hasFocus(), editText.getText().toString());
    }

    public void updateCleanView(boolean hasFocus, String text) {
        if (isCleanEnable) {
            // The clear button shows only when clearing is enabled, the field is focused and the
            // text is non-empty.
            if (hasFocus && !TextUtils.isEmpty(text) && text.length() > 0) {
                ivClose.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.GONE);
            }
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * 获取input text布局
     */
    protected int getInputLayoutXml(){
        // Default layout; a subclass layout must provide the etInput, tvTip and ivClosed ids bound
        // in initViews.
        return R.layout.input_tip_close_layout;
    }
}
