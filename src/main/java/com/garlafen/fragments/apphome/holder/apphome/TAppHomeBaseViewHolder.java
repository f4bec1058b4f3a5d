/*
 * Shared base for the app home row holders, giving each subclass typed access to its owning
 * HomeBottomAdapter and to the theme's home background color.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import com.zenbevel.ichat.MyApplication;
import com.garlafen.common.config.theme.TThemeDefault;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.apphome.adapter.HomeBottomAdapter;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public abstract class TAppHomeBaseViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TAppHomeDataBean> {

    public TAppHomeBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    /**
     * The cast requires the holder to be built with a HomeBottomAdapter; any other adapter throws
     * ClassCastException here.
     */
    protected HomeBottomAdapter getHomeBottomAdapter() {
        return (HomeBottomAdapter) getAdapter();
    }

    protected int loadBackgroundColor(){
        return MyApplication.getContext().getColor(TThemeDefault.getTheme().homeBackgroundColor);
    }

}
