/*
 * Binds the trailing "more" cell of the recommendation list, a two-line localized label ending in
 * ">>". Tapping it reports its position to the adapter's item click listener, if one is set. The
 * bound data item is not read.
 */
package com.garlafen.fragments.apphome.holder.recommend;

import android.view.View;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.data.TRecommendUser;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

/**
 * Shares the base holder's adapter access.
 */
public class THomeRecommendMoreItemViewHolder extends THomeRecommendBaseViewHolder {


    TextView tv_more;

    public THomeRecommendMoreItemViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, final TRecommendUser data, final int position, boolean isScrolling) {

        tv_more=holder.getView(R.id.tv_more);

        tv_more.setText(InternationalizationHelper.getString("A02_05_L085") + "\n" + InternationalizationHelper.getString("A02_02_L003") + ">>");

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getHomeRecommendAdapter().getItemClickListener()!=null)
                    getHomeRecommendAdapter().getItemClickListener().onItemClickListener(position);
            }
        });

    }


}
