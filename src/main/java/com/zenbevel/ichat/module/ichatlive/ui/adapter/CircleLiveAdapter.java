/*
 * Shows one row per follower. Each list entry is a JSON string that is parsed into a CirclePeople
 * object when the row is bound, and the avatar is then loaded with Glide. The row's position picks
 * a badge: the first three rows get the gold, silver and bronze images in iv_exectionOne, and
 * later rows hide it and show iv_execptionLast instead.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.CircleRoomStart;
import com.google.gson.Gson;

import java.util.List;

import utils.AppUtil;

public class CircleLiveAdapter extends RecyclerView.Adapter<CircleLiveAdapter.ViewHolder>{
    private List<String> followersList ;
    private Context context;
    private LayoutInflater inflater;

    public CircleLiveAdapter(List<String> stringList, Context context) {
        this.followersList = stringList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item root's XML layout parameters, so
        // RecyclerView applies its default ones.
        View convertView = inflater.inflate(R.layout.openliveexceptional_item_layout,null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String  followers  =    followersList.get(position);
        // The JSON is parsed again on every bind, including rebinds while scrolling. Malformed
        // text makes fromJson throw, while an empty string gives null and leaves the row as it
        // was.
        Gson gson = new Gson();
        CircleRoomStart.Circle.CirclePeople  circlePeople = gson.fromJson(followers, CircleRoomStart.Circle.CirclePeople.class);
        if (circlePeople != null){
            String avatarUrl = circlePeople.getAvatarUrl();
            // An empty avatar URL skips loading and clears the image left by a previous row.
            if (AppUtil.isNotEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl).into(holder.iv_hearImage);
            } else {
                Glide.with(context).clear(holder.iv_hearImage);
            }
            // Each of the four branches sets both badge views, so a recycled row never keeps the
            // badge of its previous position; for example, position 1 shows the silver image and
            // hides iv_execptionLast.
            if (position == 0){
                holder.iv_exectionOne.setVisibility(View.VISIBLE);
                holder.iv_exectionOne.setImageResource(R.drawable.openlivegold);
                holder.iv_execptionLast.setVisibility(View.GONE);
            }
            if (position == 1){
                holder.iv_exectionOne.setVisibility(View.VISIBLE);
                holder.iv_exectionOne.setImageResource(R.drawable.openlivesilver);
                holder.iv_execptionLast.setVisibility(View.GONE);
            }
            if (position == 2){
                holder.iv_exectionOne.setVisibility(View.VISIBLE);
                holder.iv_exectionOne.setImageResource(R.drawable.openlivebronze);
                holder.iv_execptionLast.setVisibility(View.GONE);
            }
            if (position > 2){
                holder.iv_exectionOne.setVisibility(View.GONE);
                holder.iv_execptionLast.setVisibility(View.VISIBLE);
            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
       private  ImageView iv_hearImage,iv_exectionOne,iv_execptionLast;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_exectionOne = itemView.findViewById(R.id.iv_exectionOne);
            iv_hearImage = itemView.findViewById(R.id.iv_hearImage);
            iv_execptionLast = itemView.findViewById(R.id.iv_execptionLast);
        }
    }
    @Override
    public int getItemCount() {
        // The list given to the constructor is kept by reference, so changes to it appear only
        // after the caller notifies the adapter.
        return followersList.size();
    }

}
