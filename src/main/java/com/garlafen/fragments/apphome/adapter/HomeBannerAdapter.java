/*
 * Shows banner slides inside the youth banner library's carousel, one slide per BannerData item.
 * onCreateHolder inflates the slide layout and records the parent's Context, and onBindView later
 * reuses that Context for Glide, so binding depends on a holder having been created first.
 * onBindView fills in the image and title and passes clicks, by position, to the listener set
 * through setOnItemClickListener.
 */
package com.garlafen.fragments.apphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.BannerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerData, HomeBannerAdapter.HomeBannerViewHolder> {

    /**
     * Optional callback; while it is null, slide clicks are ignored. Each click reads the field
     * again, so the listener can be set or replaced at any time.
     */
    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Set in onCreateHolder, not in the constructor, so it stays null until the first holder has
     * been created.
     */
    private Context context;

    public HomeBannerAdapter(List<BannerData> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
    }

    //此方法用于返回轮播图进行创建的Viewholder
    @Override
    public HomeBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner,parent,false);
        view.setNestedScrollingEnabled(false);
        context = parent.getContext();
        return new HomeBannerViewHolder(view);
    }
    @Override
    public void onBindView(HomeBannerViewHolder holder, BannerData data, final int position, int size) {
        // Makes the image fill its RelativeLayout parent in both directions, replacing whatever
        // size the item layout gave it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        holder.imageView.setLayoutParams(layoutParams);
        Glide.with(context).load(data.getImg())
                .apply(RequestOptions.placeholderOf(R.drawable.default_img).error(R.drawable.default_img)).into(holder.imageView);
        holder.title.setText(data.getTitle());
        holder.itemView.setNestedScrollingEnabled(false);
        // The listener captures the position value given to this bind call, so a holder that is
        // bound again reports the position from its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    class HomeBannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title;
        public HomeBannerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_banner);
            title = (TextView) view.findViewById(R.id.tv_banner);
        }
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
