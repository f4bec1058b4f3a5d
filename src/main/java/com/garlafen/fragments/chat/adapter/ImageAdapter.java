/*
 * setStringList keeps at most the first five URLs, and each cell is a square ImageView that Glide
 * fills from one URL. The adapter attaches no click handling.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlafen.adapter.TSimpleRow;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of square thumbnails (the pictures of a user's latest moments on the profile and
 * friend-request pages). At most {@link #MAX_COUNT} pictures are shown, one grid row.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public static final int MAX_COUNT = 5;

    private final Context context;
    private final List<String> urls = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setStringList(List<String> list) {
        urls.clear();
        if (list != null) {
            for (String url : list) {
                // For example, eight URLs keep the first five; a null list leaves the adapter
                // empty.
                if (urls.size() >= MAX_COUNT) {
                    break;
                }
                urls.add(url);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replacing the height spec with the width spec makes each view square to its column
        // width.
        ImageView iv = new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 2 dp margin on each side gives 4 dp between neighbouring thumbnails.
        int m = TSimpleRow.dp(parent.getContext(), 2);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(m, m, m, m);
        iv.setLayoutParams(lp);
        return new ImageHolder(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Glide's into replaces any earlier request on a recycled view, so an old image cannot
        // land in a reused cell.
        Glide.with(context).load(urls.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * The item view is itself the ImageView, so the holder needs no extra fields.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
