/*
 * Common parent for recommendation-list holders that bind TRecommendUser items; it gives
 * subclasses the owning adapter as a HomeRecommendAdapter so they can reach its item click
 * listener.
 */
package com.garlafen.fragments.apphome.holder.recommend;

import com.garlafen.data.TRecommendUser;
import com.garlafen.fragments.apphome.adapter.HomeRecommendAdapter;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public abstract class THomeRecommendBaseViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter,TBaseViewHolder,TRecommendUser>{
    public THomeRecommendBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    /**
     * The cast throws ClassCastException if the holder was given a different adapter type.
     */
    public HomeRecommendAdapter getHomeRecommendAdapter(){
        return (HomeRecommendAdapter) getAdapter();
    }


}
