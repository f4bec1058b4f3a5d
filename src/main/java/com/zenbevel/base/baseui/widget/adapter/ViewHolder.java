/*
 * Caches child views by id in a SparseArray, so findViewById runs once per id for the life of the
 * holder, across rebinds.
 */
package com.zenbevel.base.baseui.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one list item, finding (and keeping) its child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: T must match the view's class, or a ClassCastException comes where the result
        // is used.
        return (T) view;
    }
}
