/*
 * Copies the given friends into its own list and shows each one as a fixed-width cell. A cell
 * comes from the subclass's layout when getItemLayout returns one holding both ids, and otherwise
 * from views built in code with the same ids. Binding picks a local icon or a URL avatar, and the
 * remark name or the nickname. A tap passes the cell's current adapter position to the listener.
 */
package com.garlafen.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of share targets (recent friends, or app targets such as WeChat that carry a
 * local icon in {@link Friend#getAvaterResId()}): icon above name. Subclasses may swap the item
 * layout with {@link #getItemLayout()}; it must hold {@code R.id.iv_avatar} and {@code R.id.tv_name}.
 */
public class TGoodsShareAdapter extends RecyclerView.Adapter<TGoodsShareAdapter.ShareHolder> {

    private final List<Friend> data = new ArrayList<>();
    /**
     * While this is null, taps on cells are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setData(List<Friend> friends) {
        data.clear();
        if (friends != null) {
            data.addAll(friends);
        }
        // A null list empties the row, since only the clear runs.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Item layout; 0 builds the default icon-over-name cell. */
    public int getItemLayout() {
        return 0;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = getItemLayout();
        // A layout lacking either id falls through to the built-in cell, so a wrong layout shows
        // the default look instead of failing on bind.
        if (layout != 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            ImageView icon = v.findViewById(R.id.iv_avatar);
            TextView name = v.findViewById(R.id.tv_name);
            if (icon != null && name != null) {
                return new ShareHolder(v, icon, name);
            }
        }
        // The fixed 72 dp cell width gives equal cells in the row; names wider than that are cut
        // with an ellipsis further down.
        int w = ScreenUtil.dp2px(parent.getContext(), 72);
        int s = ScreenUtil.dp2px(parent.getContext(), 48);
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, ScreenUtil.dp2px(parent.getContext(), 8), 0, ScreenUtil.dp2px(parent.getContext(), 8));
        cell.setLayoutParams(new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        // The ids are set so that code looking these views up by id finds them in both kinds of
        // cell.
        icon.setId(R.id.iv_avatar);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(icon, new LinearLayout.LayoutParams(s, s));
        TextView name = new TextView(parent.getContext());
        name.setId(R.id.tv_name);
        // The single-argument setTextSize takes scaled pixels, so this is 12 sp.
        name.setTextSize(12);
        name.setTextColor(Color.parseColor("#666666"));
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nlp.topMargin = ScreenUtil.dp2px(parent.getContext(), 6);
        cell.addView(name, nlp);
        return new ShareHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
        Friend friend = data.get(position);
        // Both branches set the image, so a recycled cell never keeps the previous target's icon.
        if (friend.getAvaterResId() != 0) {
            holder.icon.setImageResource(friend.getAvaterResId());
        } else {
            AvatarHelper.getInstance().displayAvatarUrl(friend.getAvatarUrl(), holder.icon);
        }
        // The remark name wins; the nickname is used when the remark is null or empty.
        String name = friend.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            name = friend.getNickName();
        }
        holder.name.setText(name);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time so that inserts or removals after binding still report the right
            // position.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ShareHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
