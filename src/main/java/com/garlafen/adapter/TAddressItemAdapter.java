/*
 * Keeps its own copy of the places and one selected position, starting from the constructor's
 * value. Binding colours the selected row blue and marks it selected. A tap moves the selection,
 * redraws only the old and new rows, then calls the listener with the new position. Subclasses
 * supply only labelOf.
 */
package com.garlafen.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenia.baselib.baseui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the country / state / city pickers: one text row per place, the tapped row is
 * marked selected and reported to the {@link OnItemClickListener}.
 */
public abstract class TAddressItemAdapter<T> extends RecyclerView.Adapter<TAddressItemAdapter.Holder> {

    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Adapter position of the marked row; any value outside 0 to size - 1, such as -1, marks no
     * row.
     */
    private int mSelected;

    /**
     * Package-private, so subclasses must live in this package.
     */
    TAddressItemAdapter(int selected) {
        this.mSelected = selected;
    }

    /** Text shown for one place. */
    protected abstract String labelOf(T item);

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // mSelected is kept across setData, so the same position stays marked in the new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        float d = parent.getResources().getDisplayMetrics().density;
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * d)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding((int) (15 * d), 0, (int) (15 * d), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(labelOf(mData.get(position)));
        tv.setSelected(position == mSelected);
        // Colour is set on every bind because a recycled row would otherwise keep the colour of
        // the place it showed before.
        tv.setTextColor(position == mSelected ? Color.parseColor("#2B7BFF") : Color.parseColor("#333333"));
        tv.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, because rows may
            // have moved since. NO_POSITION means the row is being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            int old = mSelected;
            mSelected = pos;
            // Example: with selection 3, a tap on 5 redraws rows 3 and 5. With the start value -1,
            // only the tapped row is redrawn.
            if (old >= 0 && old < mData.size()) {
                notifyItemChanged(old);
            }
            notifyItemChanged(pos);
            if (mListener != null) {
                mListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static String pick(String cname, String name) {
        // Example: pick("", "Lyon") gives "Lyon", and pick(null, null) gives "", so a label is
        // never null.
        return cname != null && !cname.isEmpty() ? cname : (name == null ? "" : name);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
