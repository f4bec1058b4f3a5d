/*
 * Shows a ranked strip of people's avatars, where each list item is a JSON string parsed into a
 * CirclePeople object at bind time. onBindViewHolder loads the avatar and picks a badge by
 * position: the first three items get the openlivegold, openlivesilver and openlivebronze
 * drawables. The fourth item shows a separate image in place of the badge, and every later item
 * hides all three views. getItemCount counts every string, so items past the fourth still take a
 * slot but show nothing.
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
import com.zenbevel.ichat.view.CircleImageView;
import com.google.gson.Gson;

import java.util.List;

import utils.AppUtil;

/**
 * 开通直播头角展搜是
 */
public class OpenLiveExEctionAdapter extends RecyclerView.Adapter<OpenLiveExEctionAdapter.ViewHolder> {

    private List<String> stringList;
    private Context context;
    private LayoutInflater inflater;

    public OpenLiveExEctionAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OpenLiveExEctionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with no parent means the layout attributes on the item's root view are not
        // applied against the RecyclerView.
        View view = inflater.inflate(R.layout.openliveexceptional_item_layout,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpenLiveExEctionAdapter.ViewHolder viewHolder, int position) {
        String json = stringList.get(position);
        // A new Gson is built and the JSON is parsed on every bind. Invalid JSON makes fromJson
        // throw JsonSyntaxException, while null or empty text gives null, which skips the whole
        // binding.
        Gson gson = new Gson();
        CircleRoomStart.Circle.CirclePeople circle = gson.fromJson(json, CircleRoomStart.Circle.CirclePeople.class);
        if (circle!=null){
            String avatarUrl = circle.getAvatarUrl();
            if (AppUtil.isNotEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl).into(viewHolder.iv_hearImage);
            } else {
                // Clearing removes any image that a recycled holder still shows from an earlier
                // position.
                Glide.with(context).clear(viewHolder.iv_hearImage);
            }

            // The avatar is made visible first because the branch for the fifth and later items
            // hides it, and holders are reused across positions.
            viewHolder.iv_hearImage.setVisibility(View.VISIBLE);
            if (position==0) {
                viewHolder.iv_exectionOne.setVisibility(View.VISIBLE);
                viewHolder.iv_exectionOne.setImageResource(R.drawable.openlivegold);
                viewHolder.iv_execptionLast.setVisibility(View.GONE);
            }else if (position==1) {
                viewHolder.iv_exectionOne.setVisibility(View.VISIBLE);
                viewHolder.iv_exectionOne.setImageResource(R.drawable.openlivesilver);

                viewHolder.iv_execptionLast.setVisibility(View.GONE);
            }else if (position==2) {
                viewHolder.iv_exectionOne.setVisibility(View.VISIBLE);
                viewHolder.iv_exectionOne.setImageResource(R.drawable.openlivebronze);
                viewHolder.iv_execptionLast.setVisibility(View.GONE);
            }else if (position==3){
                viewHolder.iv_exectionOne.setVisibility(View.GONE);
                viewHolder.iv_execptionLast.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_execptionLast.setVisibility(View.GONE);
                viewHolder.iv_exectionOne.setVisibility(View.GONE);
                viewHolder.iv_hearImage.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {

        return stringList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView iv_hearImage;
        private ImageView iv_execptionLast;
        private ImageView iv_exectionOne;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_exectionOne= (ImageView) itemView.findViewById(R.id.iv_exectionOne);
            iv_hearImage= (CircleImageView) itemView.findViewById(R.id.iv_hearImage);
            iv_execptionLast= (ImageView) itemView.findViewById(R.id.iv_execptionLast);
        }
    }

}
