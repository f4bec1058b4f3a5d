package com.zenbevel.ichat.util;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the child views of a list row once and keeps them for that row, so a recycled row needs
 * no second findViewById. Rows are held weakly and are forgotten with their list. For use on
 * the main thread, like the views themselves.
 */
public class ViewHolder {

    private static final Map<View, SparseArray<WeakReference<View>>> HOLDERS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<WeakReference<View>> holder = HOLDERS.get(view);
        if (holder == null) {
            holder = new SparseArray<>();
            HOLDERS.put(view, holder);
        }
        WeakReference<View> ref = holder.get(id);
        View child = ref == null ? null : ref.get();
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, new WeakReference<>(child));
        }
        return (T) child;
    }
}
