/*
 * Shows one row per RecommendBean with its avatar and name, and reports a tap on the row's header
 * layout to a listener, passing the bound bean. setData swaps in a new list and redraws every row.
 * The listener is set separately through addHeadLiveItemClickListener and can be added before or
 * after rows are bound.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.RecommendBean;
import com.zenbevel.ichat.view.CircleImageView;

import java.util.List;

import utils.AppUtil;

public class FocusHeadLiveAdapter extends RecyclerView.Adapter<FocusHeadLiveAdapter.ViewHolder> {
    private List<RecommendBean> sonBillList;
    private Context context;
    private LayoutInflater inflater;
    private HeadLiveItemClickListener headLiveItemClickListener;

    public FocusHeadLiveAdapter(List<RecommendBean> list, Context context) {
        this.sonBillList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.focusheadlive_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // sonBillList must be non-null and the position must be inside it; a null entry leaves the
        // row's previous content and click listener in place.
        final RecommendBean recommendBean = sonBillList.get(position);
        if (recommendBean != null) {
            String avatarUrl = recommendBean.getAvatarUrl();
            String name = recommendBean.getName();
            if (AppUtil.isNotEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl).into(holder.iv_liveImage);
            } else {
                Glide.with(context).clear(holder.iv_liveImage);
            }
            if (AppUtil.isNotEmpty(name)) {
                holder.tv_nema.setText(name);
            }
            // The bean is captured when the row is bound, so a click reports the item shown at
            // that time. The listener field is read at click time, so a listener set later is
            // still used.
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (headLiveItemClickListener != null) {
                        headLiveItemClickListener.onHeadLiveItemClick(recommendBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sonBillList.size();
    }

    public void setData(List<RecommendBean> recommendsList) {
        // The new list is kept by reference, not copied, and notifyDataSetChanged rebinds all
        // visible rows without item animations.
        this.sonBillList = recommendsList;
        notifyDataSetChanged();
    }

    public void addHeadLiveItemClickListener(HeadLiveItemClickListener headLiveItemClickListener) {
        this.headLiveItemClickListener = headLiveItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_liveImage;
        TextView tv_nema;
        RelativeLayout headerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_liveImage = itemView.findViewById(R.id.iv_liveImage);
            tv_nema = itemView.findViewById(R.id.tv_nema);
            headerLayout = itemView.findViewById(R.id.header_root_layout);
        }

    }

    /**
     * Receives the tapped row's RecommendBean; this listener never passes null, because only
     * non-null entries get a click listener.
     */
    public interface HeadLiveItemClickListener {
        void onHeadLiveItemClick(RecommendBean recommendBean);
    }

}
