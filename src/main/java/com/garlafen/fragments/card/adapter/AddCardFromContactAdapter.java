/*
 * Shows one row per contact entry, preferring the name and avatar on the entry's card and falling
 * back to the entry's own nickname and avatar when the card is absent or the value is empty.
 * Callers fill the adapter with setData and register an AdapterOnItemClickListener. Each row
 * reports taps on the whole row and, separately, on its status text. The status text shows one of
 * two localized strings and colors depending on whether the card is flagged as added, and it is
 * disabled when the entry has no card.
 */
package com.garlafen.fragments.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.bean.TAttentionCardBean;
import com.garlafen.bean.TCardBean;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the login user's contacts: avatar, name, title and company, and an add / added
 * button ({@code R.id.tv_add_status}) whose taps go to
 * {@link AdapterOnItemClickListener#onItemViewClickListener(int, int)}.
 */
public class AddCardFromContactAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    /**
     * The adapter's own list: setData copies the entries into it, so later changes to the caller's
     * list do not show until setData runs again.
     */
    private final List<TAttentionCardBean.PageDataBean> data = new ArrayList<>();
    private AdapterOnItemClickListener listener;

    public AddCardFromContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter; notifyDataSetChanged rebinds every row.
     */
    public void setData(List<TAttentionCardBean.PageDataBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(context, true);
        // onBindViewHolder finds the status view with this same id through findViewById, so the
        // two ids must match.
        row.addRightText(R.id.tv_add_status);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        TAttentionCardBean.PageDataBean bean = data.get(position);
        TCardBean card = bean.getUserCard();
        // Example: a card with an empty name shows the entry's nickname instead. With a null card,
        // both name and avatar come from the entry and the subtitle is passed as null.
        String name = card != null && !TextUtils.isEmpty(card.getName()) ? card.getName() : bean.getNickName();
        String avatar = card != null && !TextUtils.isEmpty(card.getAvatarUrl()) ? card.getAvatarUrl() : bean.getAvatarUrl();
        holder.row.title.setText(name);
        holder.row.setSubtitle(card == null ? null : TSimpleRow.join(card.getTitle(), card.getCompany()));
        AvatarHelper.getInstance().displayAvatarUrl(avatar, holder.row.icon);

        TextView status = holder.row.root.findViewById(R.id.tv_add_status);
        boolean added = card != null && card.isHasAddedFlag();
        status.setText(InternationalizationHelper.getString(added ? "A03_02_L016" : "A02_05_L007"));
        status.setTextColor(added ? Color.parseColor("#999999") : Color.parseColor("#2B7BFF"));
        // An entry without a card still shows the not-added text, but the view is disabled, so a
        // tap on it does not reach its click listener.
        status.setEnabled(card != null);
        status.setOnClickListener(v -> {
            // The position is read at click time instead of capturing position, because rows can
            // move after binding. NO_POSITION means the row has no current adapter position, so
            // the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemViewClickListener(pos, R.id.tv_add_status);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
