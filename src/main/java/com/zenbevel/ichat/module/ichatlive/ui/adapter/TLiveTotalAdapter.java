/*
 * Shows the host income list: each TLiveItemIncomeInfo becomes one item_host_playback row, whose
 * views the holder looks up once so that binding only sets the values.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ty.base.BaseRecyclerViewAdapter;
import com.ty.base.BaseViewHolder;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.TLiveItemIncomeInfo;

/*
 * 主播收入明细：每场直播的封面、标题、时间和收入
 */
public class TLiveTotalAdapter extends BaseRecyclerViewAdapter<TLiveItemIncomeInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets its layout parameters, but with attachToRoot
        // false, because RecyclerView attaches the row itself.
        return new TLiveTotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_playback, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TLiveTotalViewHolder viewHolder = (TLiveTotalViewHolder) holder;
        TLiveItemIncomeInfo item = getItem(position);
        // The placeholder shows while the cover loads, and dontAnimate skips the fade-in.
        Glide.with(viewHolder.itemView.getContext()).load(item.getCoverImage())
                .apply(new RequestOptions().placeholder(R.mipmap.sample_head).dontAnimate())
                .into(viewHolder.ivLiveImage);
        viewHolder.tvLiveNamee.setText(item.getTitle());
        viewHolder.tvTime.setText(item.getTime());
        // The double is turned to text as is: 8 shows as "8.0" and 8.25 as "8.25", with no
        // rounding or currency sign added.
        viewHolder.tvLiveNum.setText(String.valueOf(item.getGiftPrice()));
    }

    static class TLiveTotalViewHolder extends BaseViewHolder {
        final TextView tvLiveNamee;
        final TextView tvTime;
        final ImageView ivLiveImage;
        final TextView tvLiveNum;

        TLiveTotalViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_host_playback; a missing one leaves its field null, and
            // the first bind throws.
            tvLiveNamee = itemView.findViewById(R.id.tv_live_namee);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivLiveImage = itemView.findViewById(R.id.iv_liveImage);
            tvLiveNum = itemView.findViewById(R.id.tv_live_num);
        }
    }
}
