/*
 * Lists time option strings in a bottom sheet. The first row carries a localized description in
 * parentheses and gets tighter padding than the rest. setData replaces the list and redraws it. A
 * tap on a row's LinearLayout reports that row's position to the listener from setClickListener.
 * The Context captured when a holder is created is reused during binding to convert dp to pixels.
 */
package com.garlafen.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeBottomAdapter extends RecyclerView.Adapter<TimeBottomAdapter.ViewHolder> {
    private List<String> stringList = new ArrayList<>();
    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so this is
     * available in onBindViewHolder.
     */
    private Context context;

    public TimeBottomAdapter() {
    }

    public void setData(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_bottom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTitle.setText(stringList.get(position));
        // Row 0 shows the description with 8dp of top and bottom padding, and every other row
        // hides it with 15dp; both branches set visibility and padding because a holder bound at
        // row 0 may be recycled to another row.
        if (position == 0) {
            holder.tvTitleDes.setVisibility(View.VISIBLE);
            // Two localized strings joined by a slash, wrapped in full-width parentheses.
            holder.tvTitleDes.setText("（" + InternationalizationHelper.getString("A01_04_L008") + "/" + InternationalizationHelper.getString("A01_04_L009") + "）");
            holder.ll.setPadding(0, ScreenUtil.dp2px(context, 8), 0, ScreenUtil.dp2px(context, 8));
        } else {
            holder.tvTitleDes.setVisibility(View.GONE);
            holder.ll.setPadding(0, ScreenUtil.dp2px(context, 15), 0, ScreenUtil.dp2px(context, 15));
        }
        // Clicks are bound to ll rather than itemView; each bind replaces the listener with one
        // holding the current position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView tvTitleDes;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.ll);
            tvTitleDes = view.findViewById(R.id.tv_title_des);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    public void setClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
