/*
 * Binds a list of User rows into a RecyclerView, one item_manager_account view per user.
 * setUserList swaps the list in but does not refresh the adapter, so the caller must notify it
 * afterwards. Each bind checks the user's accid to choose between the plain row and the special
 * row. It also compares the user id with MyApplication's login id to mark the current account. A
 * tap reports the row's position to the listener from setItemClickListener.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, the current one first, and a last row without an
 * account that logs out. A row shows avatar, nickname and account (the current one marked); a tap
 * goes to the item click listener. Rows use item_manager_account (img_head, tv_name, tv_accid).
 */
public class ChangeAccountAdapter extends RecyclerView.Adapter<ChangeAccountAdapter.ViewHolder> {

    private final Context mContext;
    private List<User> mUserList = new ArrayList<>();
    private AdapterOnItemClickListener mItemClickListener;

    public ChangeAccountAdapter(Context context) {
        mContext = context;
    }

    public void setUserList(List<User> userList) {
        // Null becomes an empty list, so getItemCount and get never see null; a non-null list is
        // kept by reference.
        mUserList = userList == null ? new ArrayList<User>() : userList;
    }

    public void setItemClickListener(AdapterOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_manager_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = mUserList.get(position);
        // Both branches set all three views, because a recycled holder still shows its previous
        // row's text.
        if (TextUtils.isEmpty(user.getAccid())) {
            holder.head.loadSingleHead(null);
            holder.name.setText(InternationalizationHelper.getString("A04_03_B004"));
            holder.accid.setText("");
        } else {
            holder.head.loadSingleHead(user.getAvatarUrl());
            holder.name.setText(user.getNickName());
            // A null user id is never marked. For the current account, " ✓" is added after the
            // accid, so "abc" becomes "abc ✓".
            boolean current = user.getUserId() != null
                    && user.getUserId().equals(MyApplication.getInstance().getLoginUserId());
            holder.accid.setText(current ? user.getAccid() + " \u2713" : user.getAccid());
        }
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows shift. It can be -1 (NO_POSITION) while the row is being
                // removed.
                mItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final THeadAvatarView head;
        final TextView name;
        final TextView accid;

        ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.img_head);
            name = itemView.findViewById(R.id.tv_name);
            accid = itemView.findViewById(R.id.tv_accid);
        }
    }
}
