/*
 * Gives news holders a typed view of their adapter so they can reach the fragment stored in the
 * news adapter.
 */
package com.garlafen.fragments.searchhome.holder;

import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.searchhome.adapter.TnewsAdapter;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public abstract class TSearchHomeNewsBaseViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, HomeSearchData.NewsList> {
    public TSearchHomeNewsBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    /**
     * The cast throws ClassCastException unless the holder was created by a TnewsAdapter.
     */
    protected TnewsAdapter getNewsAdapter() {
        return (TnewsAdapter) getAdapter();
    }
}
