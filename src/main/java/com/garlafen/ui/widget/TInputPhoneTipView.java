/*
 * Phone-number input variant that binds a flag image and a prefix label from its own layout but
 * keeps the base event wiring. As a result, the tip still moves with focus, and the password-eye
 * listener is attached if the layout has one. Spaces are stripped from the text as it changes, and
 * after the base afterTextChanged work the text color is chosen from the current content.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.StringUtils;

public class TInputPhoneTipView extends TInputTipView {

    /**
     * Set during the base constructor's call to initViews; with no field initializers here, that
     * value is kept.
     */
    private ImageView ivFlag;
    private TextView tvPrefix;

    public TInputPhoneTipView(Context context) {
        this(context, null);
    }

    public TInputPhoneTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TInputPhoneTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TInputPhoneTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View initViews(Context context) {
        View view = super.initViews(context);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvPrefix = view.findViewById(R.id.tvPrefix);
        return view;
    }

    public ImageView getIvFlag() {
        return ivFlag;
    }

    public void setMobilePrefix(CharSequence prefix){
        tvPrefix.setText(prefix);
    }

    @Override
    protected int getInputLayoutXml() {
        return R.layout.input_phonenum_tip_close_layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        String tel = s.toString();
        // Each space is removed by splitting and joining, e.g. "12 34" becomes "1234". The
        // resulting setText reruns the watcher on text without spaces, so it ends after one
        // rewrite.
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
        // Runs the clear-button, tip-position and external-watcher logic before the color is set.
        super.afterTextChanged(s);

        String phone = s.toString();
        // Empty text or up to four characters takes the DE202A color, and every longer string
        // lands in a branch using t_color_333333, e.g. "1234" versus "12345". Prefix and flag
        // visibility is not touched here.
        if (TextUtils.isEmpty(phone)) {
            editText.setTextColor(getResources().getColor(R.color.DE202A));
        } else if (phone.length() <= 4) {
            editText.setTextColor(getResources().getColor(R.color.DE202A));
        } else if (StringUtils.isNumeric(phone) && phone.length() >= 11 && phone.startsWith("21")) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
        } else if (phone.equals("00000000001")) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
        } else if (StringUtils.isNumeric(phone)) {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
        } else {
            editText.setTextColor(getResources().getColor(R.color.t_color_333333));
        }
    }

    public TextView getPrefixView(){
        return tvPrefix;
    }


}
