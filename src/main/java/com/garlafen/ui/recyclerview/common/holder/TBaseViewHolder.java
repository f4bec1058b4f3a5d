package com.garlafen.ui.recyclerview.common.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the common adapters: finds child views once and keeps them by id. In a
 * multi-type list it also carries the TRecyclerViewHolder that draws its row.
 */
public class TBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private TRecyclerViewHolder itemDelegate;

    public TBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    TRecyclerViewHolder getItemDelegate() {
        return itemDelegate;
    }

    void setItemDelegate(TRecyclerViewHolder itemDelegate) {
        this.itemDelegate = itemDelegate;
    }
}
