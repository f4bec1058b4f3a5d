/*
 * Binds one recommended-user card with avatar, nickname, a mutual-friend line and a localized
 * add-friend label. Taps on the close icon and the add-friend label pass the position and the
 * clicked view id to the adapter's item click listener. A tap anywhere else on the card passes
 * only the position. Each click does nothing when no listener is set.
 */
package com.garlafen.fragments.apphome.holder.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.data.TRecommendUser;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

public class THomeRecommendItemViewHolder extends THomeRecommendBaseViewHolder{



    ImageView img_close;
    THeadAvatarView avatar_imgS;
    TextView tv_name;
    TextView tv_accid;
    TextView tv_add_friend;

    public THomeRecommendItemViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, final TRecommendUser data, final int position, boolean isScrolling) {

        img_close=holder.getView(R.id.img_close);
        avatar_imgS=holder.getView(R.id.avatar_imgS);
        tv_name=holder.getView(R.id.tv_name);
        tv_accid=holder.getView(R.id.tv_accid);
        tv_add_friend=holder.getView(R.id.tv_add_friend);
        tv_add_friend.setText(InternationalizationHelper.getString("A02_02_140"));


        // Card width is a third of the screen after a 26dp margin, by integer division; e.g. 1080
        // px wide at density 3 gives (1080 - 78) / 3 = 334 px.
        ViewGroup.LayoutParams layoutParams = holder.getConvertView().getLayoutParams();
        int mW= (ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(),26 ));
        layoutParams.width = mW/3;
        holder.getConvertView().setLayoutParams(layoutParams);

        avatar_imgS.loadSingleHead(data.getAvatarUrl());

        // A null mutual-friend count shows a fixed string; otherwise the count is formatted into a
        // localized template.
        tv_accid.setText(data.getMutualFriendsNum()==null? InternationalizationHelper.getString("A02_01_221"):
                String.format(InternationalizationHelper.getString("A02_01_219"),data.getMutualFriendsNum()));

        tv_name.setText(data.getNickname());

        // The view id lets the listener tell a close tap from an add-friend tap at the same
        // position.
        img_close.setOnClickListener((View v) ->{
                if(getHomeRecommendAdapter().getItemClickListener()!=null)
                    getHomeRecommendAdapter().getItemClickListener().onItemViewClickListener(position,v.getId());
        });

        tv_add_friend.setOnClickListener((View v) ->{
            if(getHomeRecommendAdapter().getItemClickListener()!=null)
                getHomeRecommendAdapter().getItemClickListener().onItemViewClickListener(position,v.getId());
        });

        // The listeners are rebuilt on each bind, so they report the position of the item
        // currently shown.
        holder.getConvertView().setOnClickListener((View v) ->{
                if(getHomeRecommendAdapter().getItemClickListener()!=null)
                    getHomeRecommendAdapter().getItemClickListener().onItemClickListener(position);
        });

    }


}
