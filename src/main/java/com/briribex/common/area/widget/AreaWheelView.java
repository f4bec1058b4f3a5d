package com.briribex.common.area.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.briribex.common.area.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区滚轮：a scrolling picker of the adapter's item names.
 */
public class AreaWheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int visibleItems = 5;

    public AreaWheelView(Context context) {
        this(context, null);
    }

    public AreaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, oldVal, newVal);
            }
        });
    }

    /** Shows the adapter's items, the first one selected. */
    public void setViewAdapter(ArrayWheelAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // the displayed values must be cleared before the range shrinks
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        if (count == 0) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
            return;
        }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = adapter.getItemText(i);
        }
        setMaxValue(count - 1);
        setDisplayedValues(names);
    }

    /** The number of rows meant to be visible (the picker shows its own fixed window). */
    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Selects the item and tells the listeners when the selection changed. */
    public void setCurrentItem(int index) {
        int old = getValue();
        int value = Math.max(getMinValue(), Math.min(getMaxValue(), index));
        setValue(value);
        if (old != value) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, value);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }
}
