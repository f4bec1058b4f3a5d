/*
 * Feeds a list of TRecommendUser into the shared multi-type base adapter. The constructor
 * registers two layout and holder pairs under type codes 0 and 1. getViewType then picks one of
 * those codes for each item, and getItemKey gives each item its accid as its key. The click
 * listener is only stored here, and holders can read it back through the getter.
 */
package com.garlafen.fragments.apphome.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TRecommendUser;
import com.garlafen.fragments.apphome.holder.recommend.THomeRecommendItemViewHolder;
import com.garlafen.fragments.apphome.holder.recommend.THomeRecommendMoreItemViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.TBaseMultiItemCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

public class HomeRecommendAdapter extends TBaseMultiItemCommonAdapter<TRecommendUser, TBaseViewHolder> {
    private AdapterOnItemClickListener itemClickListener;

    public HomeRecommendAdapter(RecyclerView recyclerView, List<TRecommendUser> datas) {
        super(recyclerView, datas);
        addItemType(0, R.layout.item_home_recommend_more, THomeRecommendMoreItemViewHolder.class);
        addItemType(1, R.layout.item_home_recommend, THomeRecommendItemViewHolder.class);
    }

    public void setItemClickListener(AdapterOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AdapterOnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Only a localtype exactly equal to "more" gives type 0, which is the "more" layout. Any other
     * value, including an empty one or a differently cased "More", gives type 1, the normal
     * recommendation card.
     */
    @Override
    protected int getViewType(TRecommendUser data) {
        if (!StringUtil.isEmpty(data.getLocaltype()) && data.getLocaltype().equals("more")) {
            return 0;
        }

        return 1;
    }

    /**
     * Items are keyed by account id, so two entries with the same accid share one key in the base
     * adapter.
     */
    @Override
    protected String getItemKey(TRecommendUser data) {
        return data.getAccid();
    }
}
