/*
 * Fills the placeholder row shown when the moments list has no entries, picking its message from
 * the adapter's empty type. Each bind looks up the three views from the shared holder, then sets
 * the image and the second line of text. The first text view is fetched but keeps whatever the
 * layout defines.
 */
package com.garlafen.fragments.moments.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.moments.adapter.TTimeCircleAdapter;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

public class TMomentsEmptyHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TMomentsMessage> {


    public TextView tv_nodata1;
    public TextView tv_nodata2;
    public ImageView img_nodata;

    public TMomentsEmptyHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        tv_nodata1 = holder.getView(R.id.tv_nodata1);
        tv_nodata2 = holder.getView(R.id.tv_nodata2);
        img_nodata = holder.getView(R.id.img_nodata);
        // The cast assumes the owning adapter is a TTimeCircleAdapter. Empty type 1 and every
        // other value use the same drawable and differ only in which localized string goes into
        // the second line.
        if (((TTimeCircleAdapter) getAdapter()).getEmptyType() == 1) {
            img_nodata.setImageDrawable(holder.getContext().getDrawable(R.mipmap.t_nodata_time));
            tv_nodata2.setText(InternationalizationHelper.getString("A03_01_L081"));
        } else {
            img_nodata.setImageDrawable(holder.getContext().getDrawable(R.mipmap.t_nodata_time));
            tv_nodata2.setText(InternationalizationHelper.getString("A05_01_L184"));
        }

    }
}
