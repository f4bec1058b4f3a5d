/*
 * Shows one card per recommended user, with no extra cells. Each card takes the avatar, accid and
 * nickname of the bean at its position. A tap on the card goes to onItemClickListener. A tap on
 * the add-friend text goes to onItemViewClickListener with that text's id. Both use the listener
 * from setItemClickListener, which must be set before a tap.
 */
package com.garlafen.fragments.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TAppHomeRecommendBean;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class  RecommendFriendAdapter extends RecyclerView.Adapter<RecommendFriendAdapter.BindingHolder> {

    private List<TAppHomeRecommendBean> beanList;
    private AdapterOnItemClickListener itemClickListener;
    public RecommendFriendAdapter(List<TAppHomeRecommendBean> beanList){
        // A null list becomes an empty list, so getItemCount and onBindViewHolder need no null
        // checks. A non-null list is kept by reference, not copied.
        this.beanList = beanList==null ? new ArrayList<>() : beanList;
    }

    //recycleView的点击事件
    public void setItemClickListener(AdapterOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecommendFriendAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_friend, parent, false);
        return new BindingHolder(root);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, final int position) {
        TAppHomeRecommendBean recommendBean = beanList.get(position);
        String userId = recommendBean.getUserId();
        String avatarUrl = recommendBean.getAvatarUrl();
        AvatarHelper.displaySingleAvatarUrl(userId, avatarUrl, holder.avatar_imgS);

        holder.tv_accid.setText(recommendBean.getAccid());
        holder.tv_name.setText(recommendBean.getNickname());
        holder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the add-friend text's id lets the listener tell this tap apart from a
                // tap on the whole card.
                itemClickListener.onItemViewClickListener(position, v.getId());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Matches the list exactly: one card per bean and zero for an empty list.
        return beanList.size();
    }

    public class BindingHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.avatar_imgS)
        TNineGridImageView avatar_imgS;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_accid)
        TextView tv_accid;
        @BindView(R.id.tv_add_friend)
        TextView tv_add_friend;

        public BindingHolder(View view) {
            super(view);
            // super(view) has just set itemView to view, so binding against itemView finds the
            // same four views.
            ButterKnife.bind(this,itemView);
        }
    }
}
