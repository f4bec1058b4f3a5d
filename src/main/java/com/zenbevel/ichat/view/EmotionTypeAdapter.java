/*
 * Adapts a list of EmotionType entries into title icons and highlights one selected entry.
 * onBindViewHolder draws each entry's getTitleId drawable and colours the background only at
 * selectPosition. setSelect moves that highlight. Taps go to an OnItemClickListener, which must be
 * registered through setItemListener before any item is tapped.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionTypeAdapter extends RecyclerView.Adapter {
    private List<EmotionType> emotionTypes = new ArrayList<>();
    private int selectPosition = 0;

    private Context context;

    public EmotionTypeAdapter(Context context, List<EmotionType> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show once the
        // adapter is notified.
        this.emotionTypes = data;
        this.context = context;
    }

    /**
     * Only the old and new positions are rebound. Selecting the current position simply rebinds it
     * twice.
     */
    public void setSelect(int position) {
        int previousPosition = this.selectPosition;
        this.selectPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion_title, parent, false);
        return new EmotionTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EmotionTypeViewHolder viewHolder = (EmotionTypeViewHolder) holder;
        viewHolder.img_emotion_title.setImageDrawable(context.getResources().getDrawable(emotionTypes.get(position).getTitleId()));
        if (selectPosition == position) {
            viewHolder.ll_emotion_title.setBackgroundColor(context.getResources().getColor(R.color.t_color_EFEFF3));
        } else {
            // Unselected rows must clear their background, because a recycled holder may still
            // carry the highlight.
            viewHolder.ll_emotion_title.setBackground(null);
        }

        viewHolder.ll_emotion_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound.
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return emotionTypes.size();
    }

    class EmotionTypeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_emotion_title;
        private ImageView img_emotion_title;

        public EmotionTypeViewHolder(View itemView) {
            super(itemView);
            ll_emotion_title = (LinearLayout) itemView.findViewById(R.id.ll_emotion_title);
            img_emotion_title = (ImageView) itemView.findViewById(R.id.img_emotion_title);
        }
    }

    public void setItemListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Set through setItemListener; taps call it without a null check.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
