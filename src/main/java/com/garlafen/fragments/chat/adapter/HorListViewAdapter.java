/*
 * Shows one avatar for each MucRoomMember in a list and reports taps by position. setSelectedList
 * replaces the list and redraws every row. setType and setOnItemClickListener only change how
 * later bindings draw and react. onBindViewHolder uses the context stored by onCreateViewHolder
 * for dp conversion, so it relies on a holder having been created first.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class HorListViewAdapter extends RecyclerView.Adapter {

  /**
   * Starts empty so getItemCount works before setSelectedList; the setter stores the caller's own
   * list.
   */
  private List<MucRoomMember> selectedList = new ArrayList<MucRoomMember>();

  private AdapterOnItemClickListener onItemClickListener;

  public void setSelectedList(List<MucRoomMember> list) {
    this.selectedList = list;
    notifyDataSetChanged();
  }

  private Context context;
  /**
   * Type 1 resizes each avatar to a 30 dp square; any other value keeps the layout's size.
   */
  private int type;

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memeber_select, parent, false);
    return new SelectViewHolder(convertView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
    // Every member is drawn as a single avatar from its user id and avatar URL.
    AvatarHelper.getInstance().displaySingleAvatarUrl(selectedList.get(position).getUserId(), selectedList.get(position).getAvatarUrl(), selectViewHolder.imgview);
    if(type == 1){
      // dp2px converts 30 dp to pixels for the screen density, using the context captured at view
      // creation.
      ViewGroup.LayoutParams params = selectViewHolder.imgview.getLayoutParams();
      params.width =  ScreenUtil.dp2px(context,30);
      params.height = ScreenUtil.dp2px(context,30);
      selectViewHolder.imgview.setLayoutParams(params);
    }

    // Without a listener, no handler is attached, so a recycled row keeps any handler it already
    // had.
    if(onItemClickListener!=null){
      selectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onItemClickListener.onItemClickListener(position);
        }
      });
    }
  }

  @Override public int getItemCount() {
    return selectedList.size();
  }

  public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Ids are the positions themselves, so they shift whenever the list changes.
   */
  public long getItemId(int position) {
    return position;
  }

  private class SelectViewHolder extends RecyclerView.ViewHolder {
    private TNineGridImageView imgview;

    public SelectViewHolder(View convertView) {
      super(convertView);
      imgview = (TNineGridImageView) convertView.findViewById(R.id.imgview);
    }

  }

  public void setType(int type) {
    this.type = type;
  }
}
