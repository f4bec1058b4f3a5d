/*
 * Shows a list of cards as rows with avatar, name and a subtitle joined from title and company;
 * there is no click handling, and setData replaces the whole list.
 */
package com.garlafen.fragments.card.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.TSimpleRow;
import com.garlafen.bean.TCardBean;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "People you may know" on the cards screen: one row per card, avatar, name, title and company.
 */
public class MaybeConstactsAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    private final List<TCardBean> cards = new ArrayList<>();

    public MaybeConstactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list; a null argument simply leaves it empty.
     */
    public void setData(List<TCardBean> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built with the context given to the constructor, not the parent's.
        return new TSimpleRow.Holder(new TSimpleRow(context, true));
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        TCardBean card = cards.get(position);
        holder.row.title.setText(card.getName());
        holder.row.setSubtitle(TSimpleRow.join(card.getTitle(), card.getCompany()));
        // Called on every bind, so a recycled row is given this card's avatar URL rather than
        // keeping the previous one.
        AvatarHelper.getInstance().displayAvatarUrl(card.getAvatarUrl(), holder.row.icon);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
