package com.garlafen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.baseui.BaseRecyclerViewAdapter;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.listeners.ItemClickListener;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.bean.HomeNoticeBean;
import com.garlafen.common.drawer.ShadowBarLayout;

import utils.AppUtil;

/**
 * Grid of home notice entries with unread badges. Taps pass the entry's type to the
 * ItemClickListener.
 */
public class HomeNoticeAdapter extends BaseRecyclerViewAdapter<HomeNoticeBean> {

    private boolean showMargin;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public HomeNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_fragment_apphome_grid_item, null);
        return new HomeNoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeNoticeViewHolder holder1 = (HomeNoticeViewHolder) holder;
        // Only the first item gets the extra padding: 15dp start, 5dp end and 8dp bottom.
        if (position == 0) {
            holder.itemView.setPadding(ScreenUtil.dp2px(holder.itemView.getContext(), 15), 0,
                    ScreenUtil.dp2px(holder1.rl_root.getContext(), 5), ScreenUtil.dp2px(holder.itemView.getContext(), 8));
        }
        AppUtil.setButtonShadow(holder1.sl_content);
        HomeNoticeBean homeNoticeBean = getData().get(position);
        // Counts above 99 read "99+", so 150 shows "99+". A count of 0 hides the badge but keeps
        // its space, because INVISIBLE is used rather than GONE.
        holder1.reddot.setText(homeNoticeBean.getUnReadNum() > 99 ? "99+" : (homeNoticeBean.getUnReadNum() + ""));
        holder1.reddot.setVisibility(homeNoticeBean.getUnReadNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder1.title.setText(homeNoticeBean.getTitle());
        holder1.imgIcon.setImageResource(homeNoticeBean.getImageResource());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemClickListener must be called before any item can be tapped, since the
                // listener is called without a null check.
                itemClickListener.clickItem(position,homeNoticeBean.getType(),holder.itemView);
            }
        });
    }

    private class HomeNoticeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_root;
        ShadowBarLayout sl_content;
        TextView reddot;
        TextView title;
        ImageView imgIcon;

        public HomeNoticeViewHolder(View view) {
            super(view);
            rl_root = view.findViewById(R.id.rl_root);
            sl_content = view.findViewById(R.id.sl_content);
            reddot = view.findViewById(R.id.t_apphome_grid_text_unread);
            title = view.findViewById(R.id.t_apphome_grid_text);
            imgIcon = view.findViewById(R.id.t_apphome_grid_img);
        }
    }
}
