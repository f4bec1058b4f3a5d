/*
 * Shows followed live rooms, one row per FollowingSsonBill. Each row has the host avatar and name,
 * a cover image, the room name, the fan count, the last start time and a localized status label
 * chosen from the room status. A tap on a row is forwarded, with the view and the position, to an
 * OnItemClickListener set through setOnItemClickListener. setData replaces the list and redraws
 * every row.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.FocusLive;
import com.zenbevel.ichat.view.CircleImageView;

import java.util.List;

import utils.AppUtil;

public class FocusLiveAdapter extends RecyclerView.Adapter<FocusLiveAdapter.ViewHolder> {
    private List<FocusLive.DataSsonBill.FollowingSsonBill> ssonBillList;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener = null;

    public FocusLiveAdapter(List<FocusLive.DataSsonBill.FollowingSsonBill> list, Context context) {
        this.ssonBillList = list;
        // A null context falls back to the application context, so Glide and inflation still have
        // one; views inflated this way take the application theme rather than an activity's.
        if (context != null){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }else {
            this.context = MyApplication.getContext();
            inflater = LayoutInflater.from(this.context);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.focuslive_item_layout,null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        FocusLive.DataSsonBill.FollowingSsonBill followers =    ssonBillList.get(position);
        if (followers != null){
            String roomstart = String.valueOf(followers.getRoomStatus());
            String hostStatus = String.valueOf(followers.getHostStatus());
            String roomNo = followers.getRoomNo();
            String hostNo = followers.getHostNo();
            String avatarUrl = followers.getAvatarUrl();
            String nickName =  followers.getHostName();
            String startTime = String.valueOf(followers.getLastLiveStartTime());//开始时间
            String coverImage = followers.getCoverImage();
            String liveName = followers.getRoomName();
            String fansNum = String.valueOf(followers.getFansNum());
            String streamUrl = followers.getStreamUrl();
            // Logs the stream URL at error level with an empty tag; String.valueOf turns a null
            // URL into "null" first.
            Log.e("", String.valueOf(streamUrl));
            String endTime = String.valueOf(followers.getLastLiveEndTime());//结束时间
            // roomstart comes from String.valueOf, so a null status becomes "null". Codes 1, 2 and
            // 0 each pick a label by key from InternationalizationHelper, and any other value
            // leaves the label as it was.
            if (AppUtil.isNotEmpty(roomstart)) {
                if ("1".equals(roomstart)) {
                    holder.tv_liveType.setText(InternationalizationHelper.getString("A03_05_L042"));
                } else if ("2".equals(roomstart)) {
                    holder.tv_liveType.setText(InternationalizationHelper.getString("A02_01_L105"));
                }else if ("0".equals(roomstart)) {
                    holder.tv_liveType.setText(InternationalizationHelper.getString("A03_05_L045"));
                }
            }
            if (AppUtil.isNotEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl).into(holder.iv_liveHead);
            } else {
                Glide.with(context).clear(holder.iv_liveHead);
            }
            if (AppUtil.isNotEmpty(nickName)) {
                holder.tv_liveName.setText(nickName);
            }
            // The start time is shown exactly as String.valueOf renders it, with no date
            // formatting, and a null value shows as "null".
            if (AppUtil.isNotEmpty(startTime)) {
                holder.tv_liveStart.setText(startTime);
            }
            // Unlike the avatar, an empty cover URL skips Glide without clearing, so the image
            // view keeps its current drawable.
            if (AppUtil.isNotEmpty(coverImage)) {
                Glide.with(context).load(coverImage).into(holder.iv_liveBackg);
            }
            if (AppUtil.isNotEmpty(liveName)) {
                holder.tv_liveItemName.setText(liveName);
            }
            // fansNum is never empty, so the fan count is always written. A null count shows as
            // "null".
            if (AppUtil.isNotEmpty(fansNum)) {
                holder.tv_liveNum.setText(fansNum);
            }
            // The click reports the position captured when the row was bound, not the holder's
            // current adapter position.
            holder.relative_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ssonBillList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_liveName,tv_liveStart,tv_liveItemName,tv_liveNum,tv_liveType;
        CircleImageView iv_liveHead;
        RelativeLayout relative_live;
        ImageView iv_liveBackg;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_liveHead = itemView.findViewById(R.id.iv_liveHead);
            tv_liveName = itemView.findViewById(R.id.tv_liveName);
            tv_liveStart = itemView.findViewById(R.id.tv_liveStart);
            iv_liveBackg = itemView.findViewById(R.id.iv_liveBackg);
            tv_liveItemName = itemView.findViewById(R.id.tv_liveItemName);
            tv_liveNum = itemView.findViewById(R.id.tv_liveNum);
            relative_live = itemView.findViewById(R.id.relative_live);
            tv_liveType = itemView.findViewById(R.id.tv_liveType);



        }

    }

    /**
     * Passing null turns row clicks off, because onClick checks the listener before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The new list replaces the old one by reference, and every row is rebound.
     */
    public void setData(List<FocusLive.DataSsonBill.FollowingSsonBill> followingList) {
        this.ssonBillList = followingList;
        notifyDataSetChanged();
    }
}
