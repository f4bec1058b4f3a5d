/*
 * setData stores the room and copies up to fourteen members. The item count is the member count
 * plus one for the add cell, or zero while no room is set. The view type depends only on position.
 * onCreateViewHolder gives add cells their icon once, and bind attaches a click handler that
 * builds a Bundle and passes it to open. open reaches the main activity either through the
 * adapter's context or through the static main instance.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The first members of a group on its info page (avatar and name), followed by an add cell.
 * A member opens that member's info page; the add cell opens the invite screen.
 * At most {@link #MAX_MEMBERS} members are shown; the full list is one tap away on the page.
 */
public class TRoomInfoMemberAdapter extends RecyclerView.Adapter<TRoomInfoMemberAdapter.CellHolder> {

    /**
     * For example, a room with 20 members shows 14 member cells plus the add cell, 15 items in
     * all.
     */
    public static final int MAX_MEMBERS = 14;
    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final List<MucRoomMember> members = new ArrayList<>();
    private MucRoom mucRoom;

    public TRoomInfoMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(MucRoom room, List<MucRoomMember> list) {
        this.mucRoom = room;
        members.clear();
        if (list != null) {
            for (MucRoomMember m : list) {
                if (members.size() >= MAX_MEMBERS) {
                    break;
                }
                members.add(m);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the member count is the add cell, always last; with 3 members,
        // positions 0 to 2 are members and position 3 is the add cell.
        return position < members.size() ? TYPE_MEMBER : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // Both click handlers read mucRoom; with no room the count is 0, so no cell is bound and
        // neither handler can run.
        return mucRoom == null ? 0 : members.size() + 1;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int p = TSimpleRow.dp(context, 5);
        cell.setPadding(p, p, p, p);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(context);
        // The add icon is shown whole inside the cell, while member avatars fill the cell and are
        // cropped.
        avatar.setScaleType(viewType == TYPE_ADD ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
        int s = TSimpleRow.dp(context, 44);
        cell.addView(avatar, new LinearLayout.LayoutParams(s, s));
        TextView name = new TextView(context);
        name.setTextSize(11);
        name.setTextColor(Color.parseColor("#666666"));
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_ADD) {
            // The add icon is set only here and bind never changes it; it is not lost on recycling
            // because add cells and member cells have different view types and are reused
            // separately.
            avatar.setImageResource(R.mipmap.icon_manager_add);
        }
        return new CellHolder(cell, avatar, name);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The add cell has no label; the text is cleared on each bind.
            holder.name.setText("");
            holder.itemView.setOnClickListener(v -> {
                // the add cell invites friends into the room (category 1 of the member screen)
                Bundle bundle = new Bundle();
                bundle.putInt("Category", 1);
                // The room is passed as a JSON string together with its verify flag.
                bundle.putString("mucRoom", JSON.toJSONString(mucRoom));
                bundle.putInt("isNeedVerify", mucRoom.getIsNeedVerify());
                open(GarlaFenTrancode.t_code_room_info_invite_member, bundle);
            });
            return;
        }
        MucRoomMember member = members.get(position);
        AvatarHelper.getInstance().displayAvatarUrl(member.getAvatarUrl(), holder.avatar);
        String name = member.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = member.getUserName();
        }
        holder.name.setText(name);
        // The handler captures the member and the room as they were at bind time.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", member.getUserId());
            bundle.putInt("type", 2);
            bundle.putString("roomId", mucRoom.getId());
            bundle.putSerializable("MucRoomMember", member);
            open(GarlaFenTrancode.t_code_basic_info, bundle);
        });
    }

    /**
     * The adapter's context is used when it is the main activity, otherwise the static main
     * instance; if neither is available, the tap does nothing.
     */
    private void open(GarlaFenTrancode code, Bundle bundle) {
        if (context instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity) context).openFragment(code, bundle);
        } else if (GarlaFenMainActivity.getMain() != null) {
            GarlaFenMainActivity.getMain().openFragment(code, bundle);
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        CellHolder(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
