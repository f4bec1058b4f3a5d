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
 * Grid of the avatars of the users who liked a moment. Accepts both the old {@link Praise} list
 * and the new {@link TMomentsPraise} list; both are kept as {@link TMomentsPraise}.
 * Tapping an avatar opens that user's info page.
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseHolder> {

    private final Context mContext;
    private final List<TMomentsPraise> praiseList = new ArrayList<>();

    public PraiseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * @param list a list of {@link Praise} or of {@link TMomentsPraise}; null clears the grid
     */
    public void setData(List<?> list) {
        praiseList.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof TMomentsPraise) {
                    praiseList.add((TMomentsPraise) o);
                } else if (o instanceof Praise) {
                    Praise p = (Praise) o;
                    TMomentsPraise t = new TMomentsPraise();
                    t.setPraiseId(p.getPraiseId());
                    t.setUserId(p.getUserId());
                    t.setNickName(p.getNickName());
                    t.setAvatarUrl(p.getAvatarUrl());
                    t.setTime(p.getTime());
                    praiseList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The praises currently shown (live list). */
    public List<TMomentsPraise> getPraiseList() {
        return praiseList;
    }

    @NonNull
    @Override
    public PraiseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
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
        final TMomentsPraise praise = praiseList.get(position);
        AvatarHelper.getInstance().displayAvatarUrl(praise.getAvatarUrl(), holder.avatar);
        holder.avatar.setContentDescription(praise.getNickName());
        holder.avatar.setOnClickListener(v -> {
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
