/*
 * Lists the messages of one searched chat, one TSimpleRow per message. The caller fills the list
 * through setChatMessageList and can change the highlighted word with setKeyWord; both calls
 * rebind every row. Each row shows the sender name, falling back to the chat's friend, the message
 * text with the keyword highlighted, and the send time in a right-hand text added when the row is
 * created. A tap reports the row's current adapter position to the click listener, and that
 * position indexes the adapter's own copy of the list.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.data.TSearchChatBean;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import utils.RegexUtil;

/**
 * The messages of one chat that match the search: sender name, time, and the text with the
 * keyword highlighted. A tap goes to {@link AdapterOnItemClickListener#onItemClickListener(int)}.
 */
public class TSearchRelevantRecordAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    private final TSearchChatBean chat;
    /**
     * Holds the adapter's own copy of the references: setChatMessageList clears it and refills it,
     * so later changes to the caller's list show only after it is passed in again.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private String keyWord;
    private AdapterOnItemClickListener clickListener;

    public TSearchRelevantRecordAdapter(Context context, TSearchChatBean chat, String keyWord) {
        this.context = context;
        this.chat = chat;
        // A null keyword is stored as an empty string, here and in setKeyWord, so the highlight
        // call gets an empty string instead of null.
        this.keyWord = keyWord == null ? "" : keyWord;
    }

    public void setChatMessageList(List<ChatMessage> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
        notifyDataSetChanged();
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(context, true);
        row.subtitle.setSingleLine(false);
        row.subtitle.setMaxLines(2);
        // onBindViewHolder reads this view back as child 0 of row.right, so it must stay the first
        // view added there.
        TextView time = row.addRightText(android.view.View.NO_ID);
        time.setTextSize(11);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        ChatMessage message = messages.get(position);
        Friend friend = chat == null ? null : chat.getFriend();
        String name = message.getFromUserName();
        // A message without a sender name shows the chat friend's display name instead. When there
        // is no friend either, the title gets the empty or null name.
        if (TextUtils.isEmpty(name) && friend != null) {
            name = friend.getShowName();
        }
        holder.row.title.setText(name);
        holder.row.setSubtitle(RegexUtil.getHightLight(message.getContent(), keyWord));
        ((TextView) holder.row.right.getChildAt(0)).setText(TimeUtils.sk_time_long_to_chat_time_str(message.getTimeSend()));
        // The friend's avatar is shown only for messages whose sender id equals the friend's id.
        // Every other message passes a null URL to AvatarHelper.
        boolean fromFriend = friend != null && friend.getUserId() != null && friend.getUserId().equals(message.getFromUserId());
        AvatarHelper.getInstance().displayAvatarUrl(fromFriend ? friend.getAvatarUrl() : null, holder.row.icon);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than the position at binding, so a row moved
            // after binding reports where it is now. NO_POSITION, which a row being removed
            // returns, is ignored.
            int pos = holder.getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
