package com.briribex.common.area.widget;

/**
 * Told when the selected item of a wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AreaWheelView wheel, int oldValue, int newValue);
}
