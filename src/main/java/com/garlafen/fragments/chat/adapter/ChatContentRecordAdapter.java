/*
 * The constructor and setSearchRecordList copy the records. setSearchRecordList also replaces the
 * keyword, and setFriend supplies the chat partner used for fallback names, avatar choice and the
 * tap target. Each row is a TSimpleRow with a subtitle of up to two lines and a time text added on
 * the right. A tap opens the single or group chat through the main activity and passes the clicked
 * message's send time.
 */
package com.garlafen.fragments.chat.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.common.config.TCached;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import utils.RegexUtil;

/**
 * Text messages of one chat that match a search: sender avatar and name, time, and the text with
 * the search term coloured. A tap opens the chat at that message.
 */
public class ChatContentRecordAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Fragment fragment;
    private final List<ChatMessage> records = new ArrayList<>();
    /**
     * Never null: setSearchRecordList turns a null keyword into "", so highlighting always
     * receives a string.
     */
    private String keyword = "";
    private Friend friend;

    public ChatContentRecordAdapter(Fragment fragment, List<ChatMessage> records) {
        this.fragment = fragment;
        if (records != null) {
            this.records.addAll(records);
        }
    }

    /** The chat partner (or room) the messages belong to. */
    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setSearchRecordList(List<ChatMessage> list, String keyword) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(parent.getContext(), true);
        row.subtitle.setSingleLine(false);
        row.subtitle.setMaxLines(2);
        // The time view is the first child of the right container; bind reads it back through
        // getChildAt(0).
        TextView time = row.addRightText(android.view.View.NO_ID);
        time.setTextSize(11);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        ChatMessage message = records.get(position);
        String name = message.getFromUserName();
        // An empty sender name falls back to the friend's shown name; if no friend is set, the
        // title gets the empty or null name as it is.
        if (TextUtils.isEmpty(name) && friend != null) {
            name = friend.getShowName();
        }
        holder.row.title.setText(name);
        holder.row.setSubtitle(RegexUtil.getHightLight(message.getContent(), keyword));
        ((TextView) holder.row.right.getChildAt(0)).setText(TimeUtils.sk_time_long_to_chat_time_str(message.getTimeSend()));
        // The avatar stays null unless the sender is the friend or the logged-in user; for
        // example, another member of a room gets null, which is passed to displayAvatarUrl
        // unchanged.
        String avatar = null;
        if (friend != null && friend.getUserId() != null && friend.getUserId().equals(message.getFromUserId())) {
            avatar = friend.getAvatarUrl();
        } else if (TCached.getInstance().getLoginUser() != null
                && message.getFromUserId() != null
                && message.getFromUserId().equals(TCached.getInstance().getLoginUser().getUserId())) {
            avatar = TCached.getInstance().getLoginUser().getAvatarUrl();
        }
        AvatarHelper.getInstance().displayAvatarUrl(avatar, holder.row.icon);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Taps do nothing until setFriend has been called.
            if (pos == RecyclerView.NO_POSITION || friend == null) {
                return;
            }
            // Only a GarlaFenMainActivity host can open the chat; any other host, or a null
            // activity, ignores the tap.
            if (!(fragment.getActivity() instanceof GarlaFenMainActivity)) {
                return;
            }
            Bundle b = new Bundle();
            b.putString("friend_user_id", friend.getUserId());
            // The send time marks which message the opened chat should jump to.
            b.putLong("jilu_id", records.get(pos).getTimeSend());
            b.putBoolean("isSearch", true);
            ((GarlaFenMainActivity) fragment.getActivity()).openFragment(friend.getRoomFlag() == 0
                    ? GarlaFenTrancode.t_code_single_chat : GarlaFenTrancode.t_code_muc_chat, b);
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
