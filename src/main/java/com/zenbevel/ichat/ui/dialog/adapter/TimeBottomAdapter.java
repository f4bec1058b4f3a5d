/*
 * Shows a list of strings as rows inflated from item_single_bottom. setData replaces the list and
 * redraws every row. A tap on a row calls the listener with the row's current adapter position.
 */
package com.zenbevel.ichat.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the moment-publishing bottom sheet, one text row each (item_single_bottom); a
 * tap reports the row's position, the last row has no divider.
 */
public class TimeBottomAdapter extends RecyclerView.Adapter<TimeBottomAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setData. setData stores the given list itself, so
     * the caller's later changes to it show only after another notify.
     */
    private List<String> mData = new ArrayList<>();
    private AdapterOnItemClickListener mClickListener;

    public void setData(List<String> data) {
        // A null list becomes an empty list, so binding and counting never touch null.
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_bottom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(mData.get(position));
        // line is null when the row layout has no view with id line. Otherwise the divider is
        // hidden on the last row: with 3 items, only position 2 hides it.
        if (holder.line != null) {
            holder.line.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is read at click time rather than taken from binding, so it
                    // stays right after rows move. It is NO_POSITION (-1) if the row was removed
                    // but not yet redrawn.
                    mClickListener.onItemClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View line;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
