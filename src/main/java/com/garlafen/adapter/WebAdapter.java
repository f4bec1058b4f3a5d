/*
 * Lists tips in a RecyclerView using the item_tip layout, one title and content line per TipsBean.
 */
package com.garlafen.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.bean.TipsBean;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

public class WebAdapter extends TBaseCommonAdapter<TipsBean, TBaseViewHolder> {

    public WebAdapter(RecyclerView recyclerView, List<TipsBean> datas) {
        super(recyclerView, R.layout.item_tip, datas);
    }

    @Override
    protected void convert(TBaseViewHolder baseViewHolder, TipsBean tipsBean, int i, boolean b) {
        TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
        TextView tv_content = (TextView) baseViewHolder.getView(R.id.tv_content);
        // The title gets a middle-dot prefix as a bullet; the content is shown unchanged.
        tv_title.setText("·" + tipsBean.getTitle());
        tv_content.setText(tipsBean.getContent());
    }
}
