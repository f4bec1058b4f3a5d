/*
 * Binds a home feed card that shows an image or video with a title, subtitle and type text, plus a
 * close icon. A tap on the media view or on the whole row passes the bound position to the
 * adapter's item click listener when one is set. The close icon removes the item from the adapter
 * and refreshes the list.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.ui.advert.ImgOrVideoView;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

public class TAppHomeZJAdH5ViewHolder extends TAppHomeBaseViewHolder {
    public TAppHomeZJAdH5ViewHolder(TBaseCommonAdapter homeBottomAdapter) {
        super(homeBottomAdapter);
    }

    /**
     * These are reassigned on every convert call, so they refer to the row bound last.
     */
    public ImgOrVideoView img_h5;
    public ImageView img_close;
    public TextView tv_game_title;
    public TextView tv_game_describe;
    public TextView tv_type;
    View line;
    @Override
    public void convert(TBaseViewHolder holder, final TAppHomeDataBean data, final int position, boolean isScrolling) {
        img_h5 = holder.getView(R.id.img_h5);
        img_close = holder.getView(R.id.img_close);
        tv_game_title = holder.getView(R.id.tv_game_title);
        tv_game_describe = holder.getView(R.id.tv_game_describe);
        tv_type = holder.getView(R.id.tv_type);
        line = holder.getView(R.id.t_apphome_module_3_line);
        line.setBackgroundColor(loadBackgroundColor());
        img_h5.setData(data.getImg());
        tv_game_title.setText(data.getTitle());
        tv_game_describe.setText(data.getSubTitle());
        tv_type.setText(data.getGtype());
        // Two listeners are registered on img_h5: a View.OnClickListener and an
        // AdapterOnItemClickListener. Both null-check the adapter listener and forward the same
        // bound position.
        img_h5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHomeBottomAdapter().getOnItemClickListener()!=null){
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
                }
            }
        });
        img_h5.setOnClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int index) {
                if (getHomeBottomAdapter().getOnItemClickListener()!=null){
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHomeBottomAdapter().getOnItemClickListener()!=null)
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);

            }
        });
        // Removal uses the position captured at bind time. notifyDataSetChanged then rebinds every
        // row, so later rows pick up their shifted positions.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapter().remove(position);
                getAdapter().notifyDataSetChanged();
            }
        });
    }
}
