/*
 * Shows a list of recommended users followed by one trailing "more" cell. getItemCount adds one to
 * a non-empty list. getItemViewType and onBindViewHolder both treat the last position as that cell
 * (type 0) and every other position as a user card (type 1) filled from the list at the same
 * index. Taps on a card, its close image, its add-friend text and the more text all reach the
 * listener given to setItemClickListener, which must be set before any tap.
 */
package com.garlafen.fragments.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.base.utils.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TAppHomeRecommendBean;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter{
    /**
     * Kept as passed, not copied; null or empty makes the adapter show nothing, not even the more
     * cell.
     */
    private List<TAppHomeRecommendBean> recommendlist;
    private AdapterOnItemClickListener itemClickListener;
    public HomeRecommendAdapter(List<TAppHomeRecommendBean> recommendlist){
        this.recommendlist = recommendlist;
    }

    public void setItemClickListener(AdapterOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 users getItemCount is 5, so position 4 is the more cell (type 0) and
        // positions 0 to 3 are cards (type 1).
        if (position == (getItemCount()-1)) return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Type 0 gets the more layout; any other type gets the user card layout.
        if (i == 0){
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_more, parent, false);
            return new RecommendMoreItemViewHolder(root);
        }else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
            return new RecommendItemViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == (getItemCount()-1)){

            RecommendMoreItemViewHolder moreItemViewHolder = (RecommendMoreItemViewHolder) holder;
            // Joins two localized strings on separate lines and appends ">>".
            moreItemViewHolder.tv_more.setText(InternationalizationHelper.getString("A02_05_L085")+"\n"+InternationalizationHelper.getString("A02_02_L003")+">>");
            moreItemViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed here equals the list size, one past the last user, so it
                    // does not index an entry in recommendlist.
                    itemClickListener.onItemClickListener(position);
                }
            });

        }else {
            RecommendItemViewHolder recommendItemViewHolder = (RecommendItemViewHolder) holder;
            ViewGroup.LayoutParams params = recommendItemViewHolder.itemView.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(holder.itemView.getContext());
            int dp2px = ScreenUtil.dp2px(holder.itemView.getContext(),26);
            // Makes each card a third of the screen width less 26dp. Example: on a 1080px screen
            // where dp2px returns 78, the width is (1080 - 78) / 3 = 334px.
            params.width = (screenWidth-dp2px)/3;
            recommendItemViewHolder.itemView.setLayoutParams(params);

            // Positions reaching here are below the list size, because the last position took the
            // branch above.
            TAppHomeRecommendBean recommendBean = recommendlist.get(position);
            String userId = recommendBean.getUserId();
            String avatarUrl = recommendBean.getAvatarUrl();
            AvatarHelper.displaySingleAvatarUrl(userId, avatarUrl, recommendItemViewHolder.avatar_imgS);

            recommendItemViewHolder.tv_accid.setText(recommendBean.getAccid());
            recommendItemViewHolder.tv_name.setText(recommendBean.getNickname());

            recommendItemViewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close image and the add-friend text share this callback, and the clicked
                    // view's id tells the listener which one was tapped.
                    itemClickListener.onItemViewClickListener(position, v.getId());
                }
            });

            recommendItemViewHolder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemViewClickListener(position, v.getId());
                }
            });

            recommendItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClickListener(position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, so the more cell only appears together with at
        // least one user.
        if (recommendlist != null && recommendlist.size()>0){
            return recommendlist.size()+1;
        }

        return 0;
    }


    /**
     * Finds its one view with findViewById, unlike the card holder below, which uses annotation
     * binding.
     */
    private class RecommendMoreItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_more;
        public RecommendMoreItemViewHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Not private, so the binding class in the same package can assign these fields.
     */
    class RecommendItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_close)
        ImageView img_close;
        @BindView(R.id.avatar_imgS)
        TNineGridImageView avatar_imgS;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_accid)
        TextView tv_accid;
        @BindView(R.id.tv_add_friend)
        TextView tv_add_friend;

        public RecommendItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
