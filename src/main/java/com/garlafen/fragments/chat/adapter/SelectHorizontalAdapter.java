/*
 * setFriendList copies the friends, and each cell is built in code as a vertical LinearLayout that
 * holds an avatar and a one-line name. Bind sets both. A tap reports the position in this
 * adapter's copy.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen friends as small avatar cells with the name under them (a horizontal strip above a
 * friend picker, or a grid in the share dialog). A tap goes to
 * {@link AdapterOnItemClickListener#onItemClickListener(int)} with the position in this list.
 */
public class SelectHorizontalAdapter extends RecyclerView.Adapter<SelectHorizontalAdapter.CellHolder> {

    private final Context context;
    /**
     * A copy; edits to the caller's list show only after setFriendList runs again.
     */
    private final List<Friend> friends = new ArrayList<>();
    private AdapterOnItemClickListener listener;

    public SelectHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setFriendList(List<Friend> list) {
        friends.clear();
        if (list != null) {
            friends.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int p = TSimpleRow.dp(context, 4);
        cell.setPadding(p, p, p, p);
        // Each cell has a fixed width of 56 dp, even in a grid. The 4 dp padding on each side
        // leaves 48 dp of content width, enough for the 40 dp avatar.
        cell.setLayoutParams(new RecyclerView.LayoutParams(TSimpleRow.dp(context, 56), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int s = TSimpleRow.dp(context, 40);
        cell.addView(avatar, new LinearLayout.LayoutParams(s, s));
        TextView name = new TextView(context);
        name.setTextSize(10);
        // The name shares the 48 dp content width; single-line mode with an end ellipsis cuts
        // longer names.
        name.setTextColor(Color.parseColor("#666666"));
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(cell, avatar, name);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        Friend friend = friends.get(position);
        AvatarHelper.getInstance().displayAvatarUrl(friend.getAvatarUrl(), holder.avatar);
        holder.name.setText(friend.getShowName());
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
        return friends.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        /**
         * The child views are passed in from onCreateViewHolder, so bind never has to search the
         * cell.
         */
        CellHolder(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
