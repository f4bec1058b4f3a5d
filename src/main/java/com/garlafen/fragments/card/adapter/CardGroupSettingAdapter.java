/*
 * Lists card groups as rows with a faded arrow image on the right and reports row taps by adapter
 * position. setData replaces the held groups and redraws all rows.
 */
package com.garlafen.fragments.card.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The card groups of the login user, one row each: "name (number of cards)" and an arrow.
 * Taps go to {@link AdapterOnItemClickListener#onItemClickListener(int)}.
 */
public class CardGroupSettingAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final List<CardGroupBean.GroupListBean> groups = new ArrayList<>();
    private AdapterOnItemClickListener listener;

    public void setData(List<CardGroupBean.GroupListBean> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(parent.getContext(), false);
        // NO_ID, because nothing looks the arrow up after it is created here.
        ImageView arrow = row.addRightImage(ImageView.NO_ID, 16);
        arrow.setImageResource(R.drawable.material_ic_keyboard_arrow_right_black_24dp);
        arrow.setAlpha(0.4f);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        CardGroupBean.GroupListBean group = groups.get(position);
        // Example: a group named Friends with 3 children shows as Friends(3), with no space before
        // the parenthesis.
        holder.row.title.setText(group.getName() + "(" + group.getChildrenCount() + ")");
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than at bind time, so a row that
            // has moved reports its current index. Taps at NO_POSITION, or with no listener set,
            // are dropped.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
