/*
 * Shows recent chats as a horizontal row of avatars, one per Friend, and opens the matching chat
 * when an avatar is tapped. setData copies the given friends into the adapter's own list, so later
 * changes to the caller's list don't reach the adapter. The activity is needed for dimensions and,
 * on a tap, must be a GarlaFenMainActivity, since it is cast to one to open the chat fragment.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.MyViewHolder> {

    private List<Friend> showList = new ArrayList<>();
    private Activity activity;

    public RecentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Friend> showList) {
        // The list is cleared and refilled rather than replaced, so the adapter always reads its
        // own copy.
        this.showList.clear();
        this.showList.addAll(showList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is a TNineGridImageView built in code, with no layout file; its size comes from
        // R.dimen.x40dp and its side margins from R.dimen.x5dp.
        TNineGridImageView imageView = new TNineGridImageView(parent.getContext());
        int size = (int) activity.getResources().getDimension(R.dimen.x40dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        int padding = (int)activity.getResources().getDimension(R.dimen.x5dp);
        layoutParams.setMargins(padding, 0, padding, 0);
        imageView.setLayoutParams(layoutParams);
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Friend friend = showList.get(position);
        //加载显示图像
        AvatarHelper.showImageView(holder.circleImageView,friend);
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A roomFlag of 0 opens the single-chat fragment and any other value opens the
                // group-chat fragment; both get the friend's user id under "friend_user_id".
                if (friend.getRoomFlag() == 0) {
                    bundle.putString("friend_user_id", friend.getUserId());
                    ((GarlaFenMainActivity) activity).openFragment(GarlaFenTrancode.t_code_single_chat, bundle);
                }else {
                    bundle.putString("friend_user_id", friend.getUserId());
                    ((GarlaFenMainActivity) activity).openFragment(GarlaFenTrancode.t_code_muc_chat, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TNineGridImageView circleImageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view itself is the image view, so no lookup is needed.
            this.circleImageView = (TNineGridImageView)itemView;
            // Holders of this adapter are not recycled, so each bind works on a fresh view.
            this.setIsRecyclable(false);
        }
    }
}
