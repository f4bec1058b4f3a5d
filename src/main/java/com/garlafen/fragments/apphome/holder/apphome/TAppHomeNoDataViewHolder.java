/*
 * convert has an empty body, so the row ignores the data, position and scrolling flag and shows
 * its layout exactly as inflated.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public class TAppHomeNoDataViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TAppHomeDataBean> {

    public TAppHomeNoDataViewHolder(TBaseCommonAdapter homeBottomAdapter) {
        super(homeBottomAdapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TAppHomeDataBean data, int position, boolean isScrolling) {

    }
}
