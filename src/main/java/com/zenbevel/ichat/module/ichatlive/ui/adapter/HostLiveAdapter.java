/*
 * Shows a list of LiveHostBean entries as cards in a RecyclerView, each card with a cover image,
 * viewer count, description, a context line and an optional status label. onCreateViewHolder
 * inflates the card layout, and ViewHolder looks up its views once so they can be reused.
 * onBindViewHolder fills those views from the bean at the given position and sizes the cover frame
 * from the screen width. A tap on a card hands the bound bean to the OnItemClickListener, which is
 * set in the constructor or later through setOnItemClickListener. The adapter reads the list it
 * was given directly, so changes to that list show only after the caller notifies the adapter.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHostBean;
import com.zenbevel.ichat.util.ScreenUtil;

import java.util.List;

import utils.AppUtil;

public class HostLiveAdapter extends RecyclerView.Adapter<HostLiveAdapter.ViewHolder> {
    /**
     * Held by reference, as passed to the constructor; getItemCount and onBindViewHolder read it
     * on every call.
     */
    private List<LiveHostBean> list;
    private Context context;
    private LayoutInflater inflater;
    private HostLiveAdapter.OnItemClickListener onItemClickListener;

    public HostLiveAdapter(Context context, List<LiveHostBean> list, HostLiveAdapter.OnItemClickListener onItemClickListener) {
        this.list=list;
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HostLiveAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the card root keep its XML layout params
        // while RecyclerView does the attaching itself.
        View view = inflater.inflate(R.layout.livehot_adapter_layout,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HostLiveAdapter.ViewHolder viewHolder, int position) {
            final LiveHostBean liveHostBean = list.get(position);
        if (liveHostBean != null) {
            String coverImage = liveHostBean.getCoverImage();
            String watching = String.valueOf(liveHostBean.getWatching());
            final String name = liveHostBean.getName();
            String desc = liveHostBean.getDesc();
            String status = String.valueOf(liveHostBean.getStatus());
            String statusString = String.valueOf(liveHostBean.getStatusString());
            if (AppUtil.isNotEmpty(coverImage)) {
                Glide.with(context).load(coverImage).into(viewHolder.iv_liveImage);
            }

            if (AppUtil.isNotEmpty(watching)) {
                viewHolder.tv_liveNum.setText(watching);
            }

            if (AppUtil.isNotEmpty(desc)) {
                viewHolder.tv_liveName.setText(desc);
            }

            // Entries whose type equals the fixed marker string show the room name followed by the
            // time; all other entries show the host name instead.
            if (liveHostBean.getType().equals("回放")){
                String title = liveHostBean.getTitle();
                String roomName = liveHostBean.getRoomName();
                if (AppUtil.isNotEmpty(roomName)) {
                    viewHolder.tv_liveContext.setText(roomName+liveHostBean.getTime());

                }

            }else if (AppUtil.isNotEmpty(name)) {
                viewHolder.tv_liveContext.setText(name);
            }

            // status is the string form of getStatus(), so only the values 1 and 2 show the label,
            // each with its own localized text looked up by key; any other value hides it,
            // including a null status, which becomes the text "null".
            if ("1".equals(status)) {
                viewHolder.tv_roomStates.setVisibility(View.VISIBLE);
                viewHolder.tv_roomStates.setText(InternationalizationHelper.getString("A03_05_L042"));
            } else if ("2".equals(status)) {
                viewHolder.tv_roomStates.setVisibility(View.VISIBLE);
                viewHolder.tv_roomStates.setText(InternationalizationHelper.getString("A03_05_L064"));
            } else {
                viewHolder.tv_roomStates.setVisibility(View.GONE);
            }

            // The listener is called with no null check, so one must be set before any card is
            // tapped; liveHostBean is final, so the click hands back the bean bound here.
            viewHolder.ll_hotlive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, liveHostBean);
                }
            });
            ViewGroup.LayoutParams layoutParams = viewHolder.framelayout.getLayoutParams();
            // This cast needs the frame's parent in the item layout to be a LinearLayout; any
            // other parent type would throw ClassCastException.
            LinearLayout.LayoutParams linearLayout= (LinearLayout.LayoutParams) layoutParams;
            // The width is the screen width less two 16dp margins and 22 more pixels. On a 1080 px
            // screen where dp2px(16) gives 48, that is 1080 - (96 + 22) = 962 px. The height is
            // fixed at 210dp converted to pixels.
            int screenWidth = ScreenUtil.getScreenWidth(context) - (ScreenUtil.dp2px(context, 16) * 2+20+2);
            linearLayout.width=screenWidth;
            linearLayout.height=ScreenUtil.dp2px(context,210);
            // Setting the params again makes the frame request a new layout pass with the changed
            // size.
            viewHolder.framelayout.setLayoutParams(linearLayout);

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_liveImage;
        TextView tv_liveNum;
        TextView tv_liveName;
        TextView tv_liveContext;
        LinearLayout ll_hotlive;
        TextView tv_roomStates;
        FrameLayout framelayout;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_liveImage= (ImageView) itemView.findViewById(R.id.iv_liveImage);
            tv_liveNum= (TextView) itemView.findViewById(R.id.tv_liveNum);
            tv_liveContext= (TextView) itemView.findViewById(R.id.tv_liveContext);
            tv_liveName= (TextView) itemView.findViewById(R.id.tv_liveName);
            ll_hotlive= (LinearLayout) itemView.findViewById(R.id.ll_hotlive);
            tv_roomStates= (TextView) itemView.findViewById(R.id.tv_roomStates);
            framelayout= (FrameLayout) itemView.findViewById(R.id.framelayout);
        }
    }

    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener {

        void onItemClick(View view, LiveHostBean dataPackage);
    }

    /**
     * Replaces the listener passed to the constructor; later taps reach the new one because
     * onClick reads the field at tap time.
     */
    public void setOnItemClickListener(HostLiveAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
