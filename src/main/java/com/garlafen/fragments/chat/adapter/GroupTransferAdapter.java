/*
 * setMemberList copies the members, and each row shows an avatar and a name, using the room
 * nickname first. A tap passes only the position to the listener. That position indexes this
 * adapter's copy, so the caller's list must be in the same order for the position to map back to
 * the right member.
 */
package com.garlafen.fragments.chat.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The members a group can be handed over to: avatar and name (room nickname, else the user's
 * name). A tap is reported to {@link AdapterOnItemClickListener#onItemClickListener(int)}.
 */
public class GroupTransferAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    /**
     * A copy; later changes to the caller's list show only after setMemberList is called again.
     */
    private final List<MucRoomMember> members = new ArrayList<>();
    private AdapterOnItemClickListener listener;

    public void setMemberList(List<MucRoomMember> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setAdapterOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TSimpleRow.Holder(new TSimpleRow(parent.getContext(), true));
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        MucRoomMember member = members.get(position);
        String name = member.getNickName();
        // A null or empty nickname falls back to the user name.
        if (TextUtils.isEmpty(name)) {
            name = member.getUserName();
        }
        holder.row.title.setText(name);
        AvatarHelper.getInstance().displayAvatarUrl(member.getAvatarUrl(), holder.row.icon);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time; a missing listener or NO_POSITION drops the tap.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
