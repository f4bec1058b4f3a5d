/*
 * Binds each User in a call to a square grid tile that shows either that user's video view or a
 * default avatar, plus a mute or volume icon. Tile size comes from the user's scale: the screen
 * width is divided by it and the flex basis is set to 1/scale. clickItem rewrites scales and max
 * flags across the list, moves a tapped user to the front and hands the list to
 * updateRecyclerView; computeScale applies the same two-or-three column rule. Video views are
 * looked up in RoomNetHelper by user id, so a renderer registered there appears on the next bind.
 */
package com.media.ui.room;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.User;
import com.media.ui.base.adpter.MultiItemTypeAdapter;
import com.media.ui.base.adpter.ViewHolder;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.ScreenUtil;
import com.media.ui.widget.NFlexboxLayoutManager;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.ArrayList;
import java.util.List;

public class RoomNetAdapter extends MultiItemTypeAdapter<User> {

    private static final String TAG = "RoomNetAdapter";
    private RecyclerView recyclerView;
    public RoomNetAdapter(Context context, List<User> list,RecyclerView recyclerView) {
        super(context, list);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewLayoutId(int viewType) {
        return R.layout.video_item;
    }

    @Override
    public void convert(ViewHolder holder, User entity, int position) {
        LinearLayout item_layout = holder.getView(R.id.item_layout);
        item_layout.setBackgroundResource(R.drawable.g_call_bg);
        //画面根据规则铺满
        ViewGroup.LayoutParams layoutParams = item_layout.getLayoutParams();

        // Applies only inside a flexbox layout; width and height are both the screen width divided
        // by scale in whole pixels, e.g. 1080 / 3 = 360 with a flex basis of 1/3, so three tiles
        // share a row and a scale of 1 fills the row alone.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) layoutParams).height = ((FlexboxLayoutManager.LayoutParams) layoutParams).width
                    = (ScreenUtil.getScreenWidth(mContext) / entity.getScale());
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setMinWidth(((FlexboxLayoutManager.LayoutParams) layoutParams).width);
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setMinHeight(((FlexboxLayoutManager.LayoutParams) layoutParams).height);
            float min_percent = (float) 1 / (float) entity.getScale();
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexBasisPercent(min_percent);
        }

        // 默认头像
        ImageView defaultImg = holder.getView(R.id.default_img);
        // Dims the avatar to half opacity for users not marked as focus.
        if (entity.isFocus()) {
            defaultImg.setAlpha(1.0f);
        } else {
            defaultImg.setAlpha(0.5f);
        }

        ImageView bottomImg = holder.getView(R.id.bottom_img);
        bottomImg.setImageResource(entity.isMute() ? R.drawable.ic_mute : R.drawable.ic_volume);
        // Shown when isVolume or isMute holds; the mute icon takes priority when both are set.
        bottomImg.setVisibility(entity.isVolume() || entity.isMute() ? View.VISIBLE : View.GONE);
        TextView textView = holder.getView(R.id.name_tv);
        textView.setText(entity.getUserName());
        FrameLayout video_layout = holder.getView(R.id.video_layout);
        // Holders are recycled, so any view left from an earlier bind is cleared before this
        // user's content is added.
        video_layout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        String userId = entity.getUserId();

        NERtcVideoView renderer = RoomNetHelper.getInstance().get(userId);

        // 有视频视图时显示视频，否则显示默认头像
        video_layout.setVisibility(renderer != null ? View.VISIBLE : View.GONE);
        defaultImg.setVisibility(renderer != null ? View.GONE : View.VISIBLE);
        if (renderer != null) {
            // A user's renderer is one view kept by RoomNetHelper and may still sit in another
            // tile; addView throws when a child already has a parent, so it goes through
            // LayoutHelper.removeView first.
            LayoutHelper.removeView(renderer);
            video_layout.addView(renderer, params);
        }
        // The listener captures the position at bind time; after clickItem reorders the list, the
        // listeners are current only once the items are bound again.
        item_layout.setOnClickListener(v -> {
            clickItem(position);
        });
        //更新头像
        if (MediaOption.getDefaultOption().viewTx != null) {
            // Lets an optional hook in MediaOption load an image into defaultImg after the default
            // state above is applied.
            MediaOption.getDefaultOption().viewTx.onUpdateImage(entity, defaultImg);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        Log.e("onBindViewHolder", payloads.size() + "");
        // A non-empty payload means a partial refresh: only the mute or volume icon is updated
        // from the current list entry, leaving the video view and size untouched. An empty payload
        // goes to the full bind.
        if (payloads.size() != 0) {
            ImageView bottomImg = holder.getView(R.id.bottom_img);
            bottomImg.setImageResource(getList().get(position).isMute() ? R.drawable.ic_mute : R.drawable.ic_volume);
            bottomImg.setVisibility(getList().get(position).isVolume() || getList().get(position).isMute() ? View.VISIBLE : View.GONE);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * 点击item切换显示样式
     *
     * @param index 选中的position
     */
    public void clickItem(int index) {
        // Indexes past the end are ignored, such as a tap that arrives after the list has shrunk.
        if (index >= getList().size()) {
            return;
        }
        ((NFlexboxLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
        List<User> users = getList();
        // hasMax ends up true only when a user becomes maximised in the branches below.
        MediaOption.getDefaultOption().hasMax = false;
        if (index == 0) {
            //切换第一个的最大化状态
            User user = users.get(0);
            // Tapping the first tile toggles its max state.
            boolean scale = !user.isMax();
            if (scale) {
                MediaOption.getDefaultOption().hasMax = true;
            }
            int size = users.size();
            user.setLoaded(false);
            user.setMax(scale);
            // With 5 users, turning max on gives this user scale 1 and the others 3 in the loop
            // below; turning it off sets all 5 to 3, while 4 or fewer users all get 2, two tiles
            // per row.
            user.setScale(!scale ? (size > 4 ? 3 : 2) : 1);

            if (scale) {
                // The first user already has max set, so it is skipped and keeps scale 1.
                for (User data : users) {
                    if (data.isMax()) {
                        continue;
                    }
                    data.setLoaded(false);
                    data.setMax(false);
                    data.setScale(3);
                }
            } else {
                for (User data : users) {
                    data.setLoaded(false);
                    data.setMax(false);
                    data.setScale(size <= 4 ? 2 : 3);
                }
            }
            updateRecyclerView(users);
        } else {
            MediaOption.getDefaultOption().hasMax = true;
            //选中放到第一个，并重新赋值排布样式
            User selectData = users.remove(index);
            selectData.setLoaded(false);
            selectData.setMax(true);
            selectData.setScale(1);

            for (User data : users) {
                data.setLoaded(false);
                data.setMax(false);
                data.setScale(3);
            }
            List<User> newUsers = new ArrayList<>();

            newUsers.add(selectData);
            newUsers.addAll(users);
            // The reordered list is stored in MediaOption before it is shown, so other code
            // reading users there sees the new order.
            MediaOption.getDefaultOption().users = newUsers;
            updateRecyclerView(MediaOption.getDefaultOption().users);
        }
    }


    /**
     * Two per row for up to four users and three per row beyond that, matching the layout
     * clickItem uses when no one is maximised.
     */
    public int computeScale() {
        return getList().size() <= 4 ? 2 : 3;
    }
}
