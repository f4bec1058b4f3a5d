package com.zenbevel.ichat.util;

import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the child views of a list row once and keeps them for that row, so a recycled row needs
 * no second findViewById. Rows are held weakly and are forgotten with their list. For use on
 * the main thread, like the views themselves.
 */
public class ViewHolder {

    private static final Map<View, SparseArray<View>> HOLDERS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = HOLDERS.get(view);
        if (holder == null) {
            holder = new SparseArray<>();
            HOLDERS.put(view, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
