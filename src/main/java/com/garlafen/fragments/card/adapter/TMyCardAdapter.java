/*
 * Shows cards in rows whose right-hand image depends on the type given to the constructor. For
 * types 0 and 2, the image is an overflow button with id img_more, and its taps are reported
 * separately from row taps. Any other type is a picking mode, in which the image marks the row at
 * checkPosition and is hidden elsewhere. setCheckPosition is how the caller moves that mark; the
 * adapter never changes it by itself.
 */
package com.garlafen.fragments.card.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.bean.TCardBean;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The login user's own cards. Type 0 and 2 (browse): each row has a "more" button
 * ({@code R.id.img_more}, reported through onItemViewClickListener) to set how the card is
 * shared. Type 1 (pick one to send): the row set with {@link #setCheckPosition(int)} is checked.
 */
public class TMyCardAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final int type;
    private final List<TCardBean> cards = new ArrayList<>();
    private AdapterOnItemClickListener listener;
    /**
     * -1 means no row is checked; a value outside the current list is stored, but no row shows the
     * mark.
     */
    private int checkPosition = -1;

    public TMyCardAdapter(int type) {
        this.type = type;
    }

    public void setData(List<TCardBean> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws only the old and the new row, each only when it is in range. Example: moving from 1
     * to 3 in a list of 5 refreshes rows 1 and 3, and setting -1 clears the mark and refreshes
     * only the old row.
     */
    public void setCheckPosition(int position) {
        int old = checkPosition;
        checkPosition = position;
        if (old >= 0 && old < cards.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < cards.size()) {
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    private boolean isPicking() {
        // Every type other than 0 and 2 counts as picking, not only 1.
        return !(type == 0 || type == 2);
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(parent.getContext(), true);
        // type is fixed for the adapter's life, so every holder gets the same kind of image and
        // one view type is enough.
        ImageView side = row.addRightImage(isPicking() ? View.NO_ID : R.id.img_more, 24);
        side.setImageResource(isPicking() ? R.drawable.ic_mtrl_checked_circle : R.drawable.abc_ic_menu_overflow_material);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        TCardBean card = cards.get(position);
        holder.row.title.setText(card.getName());
        holder.row.setSubtitle(TSimpleRow.join(card.getTitle(), card.getCompany()));
        AvatarHelper.getInstance().displayAvatarUrl(card.getAvatarUrl(), holder.row.icon);
        View side = holder.row.right.getChildAt(0);
        if (isPicking()) {
            // INVISIBLE rather than GONE keeps the image's space, so checked and unchecked rows
            // share the same layout.
            side.setVisibility(position == checkPosition ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Only browse rows get a listener on the image; it reports the position with
            // R.id.img_more so the caller can tell it apart from a row tap.
            side.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemViewClickListener(pos, R.id.img_more);
                }
            });
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
