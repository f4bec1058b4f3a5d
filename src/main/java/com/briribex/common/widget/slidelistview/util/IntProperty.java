/*
 * Integer-typed android.util.Property whose final set unboxes each boxed value and hands the
 * primitive int to the subclass's setValue.
 */
package com.briribex.common.widget.slidelistview.util;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }
    
    @Override
    public final void set( T object, Integer value) {
        setValue(object, (int) value);
    }
    
    public abstract void setValue( T object,  int value);
}
