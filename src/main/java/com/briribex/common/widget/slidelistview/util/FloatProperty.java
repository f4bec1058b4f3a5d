/*
 * Float-typed android.util.Property whose final set unboxes each boxed value and hands the
 * primitive float to the subclass's setValue.
 */
package com.briribex.common.widget.slidelistview.util;

import android.util.Property;

public abstract class FloatProperty<T> extends Property<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }
    
    @Override
    public final void set( T object, Float value) {
        setValue(object, (float) value);
    }

    public abstract void setValue( T object,  float value);
}
