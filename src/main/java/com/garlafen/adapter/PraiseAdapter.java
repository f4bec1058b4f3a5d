/*
 * Copies the caller's list into praiseList, so later edits to the caller's list are not seen until
 * setData runs again. Each cell is a padded ImageView built in code with no layout file, and
 * AvatarHelper fills it from the praise's avatar URL. The nickname becomes the cell's content
 * description.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsPraise;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the avatars of the users who liked a moment: the moment's list of {@link Praise} or of
 * its subclass {@link TMomentsPraise} (the moments screens' name), as P. Tapping an avatar opens
 * that user's info page.
 */
public class PraiseAdapter<P extends Praise> extends RecyclerView.Adapter<PraiseAdapter.PraiseHolder> {

    private final Context mContext;
    private final List<P> praiseList = new ArrayList<>();

    public PraiseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * @param list the praises to show; null clears the grid
     */
    public void setData(List<P> list) {
        // Clearing first means a null list leaves the grid empty rather than keeping the old
        // praises.
        praiseList.clear();
        if (list != null) {
            praiseList.addAll(list);
        }
        // Redraws everything, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    /** The praises currently shown (live list). */
    public List<P> getPraiseList() {
        // The adapter's own list is returned, not a copy; a caller that changes it must call a
        // notify method itself, because nothing here is told of the change.
        return praiseList;
    }

    @NonNull
    @Override
    public PraiseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        // Example: at density 2.0, size is 64 px and pad is 4 px, giving a 72 px cell whose image
        // area stays 64 px inside the padding.
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        int pad = (int) (2 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size + 2 * pad, size + 2 * pad);
        iv.setLayoutParams(lp);
        iv.setPadding(pad, pad, pad, pad);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PraiseHolder(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull PraiseHolder holder, int position) {
        final P praise = praiseList.get(position);
        AvatarHelper.getInstance().displayAvatarUrl(praise.getAvatarUrl(), holder.avatar);
        holder.avatar.setContentDescription(praise.getNickName());
        // Each bind replaces the listener, so a recycled cell opens the user of the praise it
        // currently shows.
        holder.avatar.setOnClickListener(v -> {
            // With any other kind of context the tap does nothing.
            if (mContext instanceof GarlaFenMainActivity) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", praise.getUserId());
                bundle.putInt("type", 7);
                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return praiseList.size();
    }

    static class PraiseHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        PraiseHolder(ImageView itemView) {
            super(itemView);
            avatar = itemView;
        }
    }
}
