/*
 * Lists card groups, labelling each row with the group's name and child count, and marks the row
 * whose id equals the groupId given at construction with an end image. onCreateViewHolder inflates
 * each row, and the ViewHolder binds its view through ButterKnife. onBindViewHolder fills the row
 * from getItem and sends a tap, as the row position, to the listener given to
 * setOnItemClickListener.
 */
package com.garlafen.fragments.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.ty.base.BaseRecyclerViewAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;

public class FriendGroupSettingAdapter extends BaseRecyclerViewAdapter<CardGroupBean.GroupListBean> {

    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Id of the group to mark; when it is null or empty, no row shows the end image.
     */
    private final String groupId;

    public FriendGroupSettingAdapter(String groupId) {
        this.groupId = groupId;
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item's root are not turned into
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_group, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CardGroupBean.GroupListBean bean = getItem(position);
        // For example, a group named Work with 3 children is shown as Work(3).
        viewHolder.tvCardGroup.setLeftText(bean.getName()+ "("+bean.getChildrenCount()+")");
        // Each branch sets the visibility explicitly, because a recycled holder may still show the
        // image from an earlier row.
        if(TextUtils.isEmpty(groupId)) {
            viewHolder.tvCardGroup.getImage_end().setVisibility(View.GONE);
        }else{
            if(groupId.equals(bean.getId())){
                viewHolder.tvCardGroup.getImage_end().setImageResource(R.mipmap.icon_select_group);
                viewHolder.tvCardGroup.getImage_end().setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvCardGroup.getImage_end().setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setOnItemClickListener to have been called before the first tap; the
                // position is the one captured when the row was bound.
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_card_group)
        CommonItemNoHeightView tvCardGroup;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
