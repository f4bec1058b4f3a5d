/*
 * Lists playback entries in a RecyclerView through BaseRecyclerViewAdapter, which supplies
 * getItem. Each row shows a cover, title, time and viewer count. A tap on the row root reports the
 * bound position to the optional OnItemClickListener. The row views are bound into
 * TLiveTotalViewHolder by its matching ViewBinding class.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.TLivePlayBackInfo;
import com.ty.base.BaseRecyclerViewAdapter;
import com.ty.base.BaseViewHolder;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;

/*
* 回放
* */
public class TPlayBackAdapter extends BaseRecyclerViewAdapter<TLivePlayBackInfo.DataBean.PlaybackBean> {
    private Context mContext;
    OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and used by onBindViewHolder for Glide, so binding relies
        // on RecyclerView creating a holder before it binds one.
        mContext = parent.getContext();
        return new TLiveTotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TLiveTotalViewHolder tLogisticsViewHolder = (TLiveTotalViewHolder) holder;
        // The placeholder shows until the cover loads; dontAnimate skips the crossfade, so a
        // reused row switches its image at once.
        Glide.with(mContext).load(getItem(position).getCoverImage())
                .apply(new RequestOptions().placeholder(R.mipmap.sample_head).dontAnimate())
                .into(tLogisticsViewHolder.ivLiveImage);
        tLogisticsViewHolder.tvLiveNamee.setText(getItem(position).getTitle());
        tLogisticsViewHolder.tvTime.setText(getItem(position).getTime());

        // Appending an empty string turns the count into text, so the String overload of setText
        // is used.
        tLogisticsViewHolder.tvLiveNum.setText((getItem(position).getWatching() + ""));
        tLogisticsViewHolder.rlPlaybackRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position sent is the one passed to this bind; it is not read again at
                    // click time.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onCreateViewHolder inflates whatever this returns, so an override changes the row layout.
     */
    public int getItemLayout() {
        return R.layout.item_host_playback;
    }

    static class TLiveTotalViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_live_namee)
        TextView tvLiveNamee;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_liveImage)
        ImageView ivLiveImage;
        @BindView(R.id.tv_live_num)
        TextView tvLiveNum;
        @BindView(R.id.rl_playback_root)
        RelativeLayout rlPlaybackRoot;

        public TLiveTotalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
