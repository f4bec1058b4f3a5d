/*
 * The constructor and setFriendList keep a reference to the caller's list. Each bind reads a
 * Friend's name, avatar and checked flag from that list. Because the box only reflects isChecked
 * at bind time, a flag changed by the listener appears only after the row is rebound, for example
 * through notifyItemChanged.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to pick from: avatar, shown name and a check box that mirrors
 * {@link Friend#isChecked()}. The adapter shows the caller's list itself (no copy); a tap on a row
 * goes to {@link AdapterOnItemClickListener#onItemClickListener(int)}, which toggles the flag.
 */
public class SelectAllFriendAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    private List<Friend> friends;

    public SelectAllFriendAdapter(Context context, List<Friend> friends) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never reads a null list.
        this.friends = friends == null ? new ArrayList<>() : friends;
    }

    public void setFriendList(List<Friend> list) {
        this.friends = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    private AdapterOnItemClickListener listener;

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(context, true);
        CheckBox check = new CheckBox(context);
        // Turning off clicking and focus on the box sends touches to the row, so the box changes
        // only through the friend's flag.
        check.setClickable(false);
        check.setFocusable(false);
        // The box is the only child of the right container; bind reads it through getChildAt(0).
        row.right.addView(check);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        Friend friend = friends.get(position);
        holder.row.title.setText(friend.getShowName());
        AvatarHelper.getInstance().displayAvatarUrl(friend.getAvatarUrl(), holder.row.icon);
        ((CheckBox) holder.row.right.getChildAt(0)).setChecked(friend.isChecked());
        holder.itemView.setOnClickListener(v -> {
            // A missing listener or NO_POSITION drops the tap.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}
