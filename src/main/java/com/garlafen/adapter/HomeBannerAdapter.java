/*
 * Binds BannerData items into banner pages that show an image loaded with Glide and a title, for
 * the youth banner library. onCreateHolder stores the parent's context, and onBindView then uses
 * it for loading, so binding relies on a holder having been created first. A tap on a page passes
 * its position to the optional AdapterOnItemClickListener.
 */
package com.garlafen.adapter;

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
import com.garlafen.data.BannerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerData, HomeBannerAdapter.HomeBannerViewHolder> {
    private Context context;
    /**
     * Optional; a page tap is ignored while it is unset.
     */
    private AdapterOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeBannerAdapter(List<BannerData> mDatas) {
        super(mDatas);
    }

    @Override
    public HomeBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建布局,绑定控件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        // Kept for Glide in onBindView, which has no parent to take a context from.
        context = parent.getContext();
        return new HomeBannerViewHolder(view);
    }

    @Override
    public void onBindView(HomeBannerViewHolder holder, BannerData bannerBean, int position, int size) {
        // The image is set to fill its parent each time a page is bound.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        holder.imageView.setLayoutParams(params);
        // The same default image is used as the placeholder while loading and as the error image
        // on failure.
        Glide.with(context).load(bannerBean.getImg())
                .apply(
                        new RequestOptions()
                                .placeholder(com.zenbevel.base.R.mipmap.default_img)
                                .error(com.zenbevel.base.R.mipmap.default_img)
                )
                .into(holder.imageView);
        holder.title.setText(bannerBean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    // Only the position is reported; the listener looks up the BannerData itself.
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
            imageView = (ImageView)view.findViewById(R.id.img_banner);
            title = (TextView)view.findViewById(R.id.tv_banner);
        }
    }
}
