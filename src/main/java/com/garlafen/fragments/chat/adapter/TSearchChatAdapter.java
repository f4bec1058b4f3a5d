package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.data.TSearchChatBean;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

import utils.RegexUtil;

/**
 * Search results of one kind: "singlechat" (friends), "group" (groups), "contact" (friends and
 * groups) or "chatcontent" (chats whose messages match, with the number of matching messages).
 * Names are shown with the keyword highlighted. Without a model (the overview page) only the
 * first {@link #PREVIEW_COUNT} results are shown; with a model (the "more" page) all of them.
 * The adapter shows the caller's list itself, so positions given to the click listener index it.
 */
public class TSearchChatAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    public static final int PREVIEW_COUNT = 3;

    private final Context context;
    private final String type;
    private List<TSearchChatBean> data;
    private String keyWord = "";
    private String model;
    private AdapterOnItemClickListener clickListener;

    public TSearchChatAdapter(Context context, String type, List<TSearchChatBean> data) {
        this.context = context;
        this.type = type;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setData(List<TSearchChatBean> list) {
        this.data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
        notifyDataSetChanged();
    }

    /** Which "more" page shows the list; empty means the overview preview. */
    public void setModel(String model) {
        this.model = model;
        notifyDataSetChanged();
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TSimpleRow.Holder(new TSimpleRow(context, true));
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        TSearchChatBean bean = data.get(position);
        Friend friend = bean.getFriend();
        if (friend != null && TextUtils.isEmpty(friend.getNickName()) && TextUtils.isEmpty(friend.getRemarkName())) {
            // record hits carry only the chat id; the stored friend gives name and avatar
            Friend stored = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), friend.getUserId());
            if (stored != null) {
                friend = stored;
            }
        }
        String name = friend == null ? "" : friend.getShowName();
        if ("chatcontent".equals(type)) {
            holder.row.title.setText(name);
            holder.row.setSubtitle(bean.getLikeSum() + " \"" + keyWord + "\"");
        } else {
            holder.row.title.setText(RegexUtil.getHightLight(name, keyWord));
            holder.row.setSubtitle(null);
        }
        AvatarHelper.getInstance().displayAvatarUrl(friend == null ? null : friend.getAvatarUrl(), holder.row.icon);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (TextUtils.isEmpty(model)) {
            return Math.min(PREVIEW_COUNT, data.size());
        }
        return data.size();
    }
}
