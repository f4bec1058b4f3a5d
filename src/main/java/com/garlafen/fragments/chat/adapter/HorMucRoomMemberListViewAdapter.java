/*
 * Shows a horizontal-style list of room members as avatar images, one row per entry in
 * selectedList, which starts empty and is replaced wholesale by setSelectedList. Entries with no
 * avatar URL show a fixed add icon instead of a photo. setType(1) shrinks each avatar to 30dp
 * square, and a listener set through setOnItemClickListener receives the tapped row's position.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.ArrayList;
import java.util.List;

public class HorMucRoomMemberListViewAdapter extends RecyclerView.Adapter {

    /**
     * The field holds the caller's list reference as given, so later changes to that list show up
     * only after a refresh such as setSelectedList calling notifyDataSetChanged.
     */
    private List<MucRoomMember> selectedList = new ArrayList<>();   //默认没有选中人
    private AdapterOnItemClickListener onItemClickListener;
    private Context context;
    private int type;

    public void setSelectedList(List<MucRoomMember> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here because onBindViewHolder needs a Context for the dp-to-pixel conversion, and
        // a holder is always created before it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memeber_select, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
        // A null URL selects the add icon, so a caller can put a member with no avatar URL in the
        // list to act as an add button.
        if (selectedList.get(position).getAvatarUrl() == null) {
            selectViewHolder.imgview.loadSystemAvatar(R.mipmap.icon_manager_add);
        } else {
            selectViewHolder.imgview.loadSingleHead(selectedList.get(position).getAvatarUrl());
        }
        // Only type 1 resizes: dp2px(context, 30) sets both width and height. Any other type keeps
        // the size from item_memeber_select.
        if (type == 1) {
            ViewGroup.LayoutParams layoutParams = selectViewHolder.imgview.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2px(context, 30);
            layoutParams.height = ScreenUtil.dp2px(context, 30);
            selectViewHolder.imgview.setLayoutParams(layoutParams);
        }

        // The listener must be set before rows are bound; rows bound while it is null get no click
        // handler. The position passed is the one captured when the row was bound.
        if (onItemClickListener != null) {
            selectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return selectedList.size();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {

        private THeadAvatarView imgview;

        public SelectViewHolder(@NonNull View inflate) {
            super(inflate);

            imgview = inflate.findViewById(R.id.imgview);
        }
    }


    /**
     * Item ids equal the adapter position, so an id names a slot, not a particular member.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
