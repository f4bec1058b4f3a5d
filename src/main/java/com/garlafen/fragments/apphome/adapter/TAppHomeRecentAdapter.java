/*
 * Shows friends as a horizontal row of avatars using the select item layout. Each bind sets the
 * avatar's left margin by position and loads that friend's avatar.
 */
package com.garlafen.fragments.apphome.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.List;

public class TAppHomeRecentAdapter extends TBaseCommonAdapter<Friend, TBaseViewHolder> {

    public TAppHomeRecentAdapter(RecyclerView recyclerView, List<Friend> datas) {
        super(recyclerView, R.layout.item_select_gorizontal, datas);
    }

    @Override
    protected void convert(TBaseViewHolder holder, Friend friend, int position, boolean isScrolling) {
        THeadAvatarView imgHead = (THeadAvatarView) holder.getView(R.id.imgHead);
        RecyclerView.LayoutParams gp = (RecyclerView.LayoutParams) imgHead.getLayoutParams();
        // The first item gets a 20dp left margin and every other item gets 10dp, so the row starts
        // with a wider inset. The margin is reset on each bind because a recycled holder can move
        // to another position.
        gp.leftMargin = ScreenUtil.dip2px(position == 0 ? 20.0F : 10.0F);
        imgHead.loadFriendAvatar(friend);
    }

}
