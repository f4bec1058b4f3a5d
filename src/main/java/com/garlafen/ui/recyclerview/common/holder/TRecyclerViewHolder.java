package com.garlafen.ui.recyclerview.common.holder;

import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

import java.util.List;

/**
 * Draws one kind of row of a TBaseMultiItemCommonAdapter. One instance is made per created row
 * view (so subclasses may keep view fields) with the adapter as its only argument.
 *
 * @param <A> the adapter type
 * @param <H> the row holder type
 * @param <D> the item type
 */
public abstract class TRecyclerViewHolder<A extends TBaseCommonAdapter, H extends TBaseViewHolder, D> {

    private final A adapter;

    public TRecyclerViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * Fills the row. isScrolling is true while the list is being flung or dragged.
     */
    public abstract void convert(H holder, D data, int position, boolean isScrolling);

    /**
     * A partial rebind (notifyItemChanged with a payload); unless a row handles its payloads it is
     * filled again in full.
     */
    public void convert(H holder, D data, int position, boolean isScrolling, List<Object> payloads) {
        convert(holder, data, position, isScrolling);
    }

    /**
     * Joins this drawer to the row holder it draws, so the adapter finds it again on bind.
     */
    public static void attach(TBaseViewHolder holder, TRecyclerViewHolder delegate) {
        holder.setItemDelegate(delegate);
    }

    public static TRecyclerViewHolder of(TBaseViewHolder holder) {
        return holder.getItemDelegate();
    }
}
