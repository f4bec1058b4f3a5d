/*
 * Displays each card group name as a rounded tag built in code and keeps one selected index.
 * Tapping a tag moves the selection there, redraws the old and the new tag, and then passes the
 * position to the listener. setGroupListBeans swaps the data but keeps the selection if it still
 * fits the new size, so after a reload the same index can mark a different group.
 */
package com.garlafen.fragments.card.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.bean.CardGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The card groups as tags (laid out by a line-wrapping layout manager); the tapped tag is marked
 * and reported to {@link AdapterOnItemClickListener#onItemClickListener(int)}.
 */
public class AddCardToGroupAdapter extends RecyclerView.Adapter<AddCardToGroupAdapter.TagHolder> {

    private final List<CardGroupBean.GroupListBean> groups = new ArrayList<>();
    private AdapterOnItemClickListener listener;
    /**
     * Index of the selected tag, or -1 for none; only a tap sets it to a real position.
     */
    private int checked = -1;

    public void setGroupListBeans(List<CardGroupBean.GroupListBean> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        // Example: with checked at 4, a new list of 3 groups resets it to -1, while a list of 5
        // groups keeps it at 4.
        if (checked >= groups.size()) {
            checked = -1;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tag = new TextView(parent.getContext());
        // Padding (12 horizontal, 5 vertical) and the margins of 5 all pass through TSimpleRow.dp
        // before use.
        int h = TSimpleRow.dp(parent.getContext(), 12);
        int v = TSimpleRow.dp(parent.getContext(), 5);
        tag.setPadding(h, v, h, v);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = TSimpleRow.dp(parent.getContext(), 5);
        lp.setMargins(m, m, m, m);
        tag.setLayoutParams(lp);
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        TextView tag = (TextView) holder.itemView;
        tag.setText(groups.get(position).getName());
        boolean on = position == checked;
        // A fresh GradientDrawable on each bind keeps tags from sharing one mutable background.
        // The selected tag gets the first stroke, fill and text color of each pair, and the others
        // get the second.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(TSimpleRow.dp(tag.getContext(), 14));
        bg.setStroke(TSimpleRow.dp(tag.getContext(), 1), on ? Color.parseColor("#FFA817") : Color.parseColor("#DDDDDD"));
        bg.setColor(on ? Color.parseColor("#FFF6E6") : Color.WHITE);
        tag.setBackground(bg);
        tag.setTextColor(on ? Color.parseColor("#FFA817") : Color.parseColor("#333333"));
        tag.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // old is saved before checked changes so that both the previous and the new tag
            // redraw; when nothing was selected (-1), only the new one is refreshed. Tapping the
            // selected tag again keeps it selected and still calls the listener.
            int old = checked;
            checked = pos;
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(pos);
            if (listener != null) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }
}
