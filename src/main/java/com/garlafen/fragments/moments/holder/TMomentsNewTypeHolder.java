/*
 * Holder for a moments row type whose binding does nothing: convert is empty, so the row shows
 * exactly its inflated layout and ignores the message, position and scroll state.
 */
package com.garlafen.fragments.moments.holder;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public class TMomentsNewTypeHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TMomentsMessage> {

    public TMomentsNewTypeHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
    }
}
