package com.briribex.common.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 数字滚轮：a number picker between a start and an end number, showing each number with a suffix
 * ("年", "月", ...), with an optional click sound on every move.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** Told the old and new number whenever the picker moves. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldNumber, int newNumber);
    }

    private int currentNumber;
    private int rowNumber = 3;
    private int verticalSpacing;
    private int flagTextColor;
    private float flagTextSize;
    private Sound sound;
    private OnValueChangeListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setOnValueChangedListener((picker, oldVal, newVal) -> {
            currentNumber = newVal;
            if (sound != null && isSoundEffectsEnabled()) {
                sound.play();
            }
            if (listener != null) {
                listener.onValueChange(this, oldVal, newVal);
            }
        });
    }

    /** Selects the number (kept until it lies within the range when the range is set later). */
    public void setCurrentNumber(int number) {
        currentNumber = number;
        applyCurrent();
    }

    public void setStartNumber(int start) {
        if (getMaxValue() < start) {
            setMaxValue(start);
        }
        setMinValue(start);
        applyCurrent();
    }

    public void setEndNumber(int end) {
        if (getMinValue() > end) {
            setMinValue(end);
        }
        setMaxValue(end);
        applyCurrent();
    }

    private void applyCurrent() {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), currentNumber)));
    }

    /** Rows meant to be visible (the platform picker always shows three). */
    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    /** Space between the rows in pixels (the platform picker spaces its rows itself). */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(float sizeSp) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
    }

    /** The text put after every number, e.g. "年". */
    public void setTextSuffix(String suffix) {
        final String text = suffix == null ? "" : suffix;
        setFormatter(value -> value + text);
    }

    /** Colour of the suffix (drawn with the numbers' colour by the platform picker). */
    public void setFlagTextColor(int color) {
        this.flagTextColor = color;
    }

    /** Size of the suffix (drawn with the numbers' size by the platform picker). */
    public void setFlagTextSize(float size) {
        this.flagTextSize = size;
    }

    /** The background colour. */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** The sound played on each move while sound effects are enabled. */
    public void setSoundEffect(Sound sound) {
        this.sound = sound;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
