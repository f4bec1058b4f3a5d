/*
 * Text input variant bound to its own layout, which also looks up a view_line view. It swaps the
 * base event wiring for one that raises the tip once, never lowers it, and attaches no
 * password-eye listener; text changes only refresh the clear button and forward afterTextChanged
 * to any external watcher.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenbevel.ichat.R;

public class TInputEmilTipView extends TInputTipView {

    private View view_line;

    public TInputEmilTipView(Context context) {
        super(context);
    }

    public TInputEmilTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TInputEmilTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TInputEmilTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View initViews(Context context) {
        View view = super.initViews(context);
        view_line = view.findViewById(R.id.view_line);
        return view;
    }

    @Override
    protected void initEvents() {
        fixTip(true);
        ivClose.setOnClickListener(view -> editText.setText(""));
        editText.addTextChangedListener(this);

        // Focus changes only toggle the clear button and pass the event on to the listener stored
        // by setOnFocusChangeListener.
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
                return false;
            }
        });
    }

    @Override
    protected int getInputLayoutXml() {
      return   R.layout.input_emil_tip_close_layout;
    }


    /**
     * Skips the base implementation, so the tip position is not recalculated on edits and keeps
     * the raised layout set in initEvents.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        updateCleanView(editText.hasFocus(), text);
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * Sets the hint on the inner EditText rather than on this container.
     */
    public void setHint(String phone) {
        editText.setHint(phone);
    }
}
