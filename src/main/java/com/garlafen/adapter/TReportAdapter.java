/*
 * The adapter does not copy the photos list: it reads the caller's list on every count and bind,
 * so the caller must call a notify method after changing it. Cells are FrameLayouts built in code,
 * holding an image and, for pictures only, a delete icon. Glide loads each picture from its path.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.MediaDataTypeBean;
import com.zenbevel.ichat.util.ScreenUtil;

import java.util.List;

/**
 * Picture grid of the report and feedback screens. Position 0 is always the add cell
 * ({@link MediaDataTypeBean#TYPE_ADD}); position p &gt; 0 shows photos[p - 1]
 * ({@link MediaDataTypeBean#TYEP_PIC}) with a delete button ({@code R.id.img_delete}).
 * The add cell is collapsed once {@link #MAX_PHOTOS} pictures are chosen.
 * Taps on a cell report the adapter position; taps on a delete button report the photo's
 * index in the list.
 */
public class TReportAdapter extends RecyclerView.Adapter<TReportAdapter.CellHolder> {

    /**
     * At this many photos the add cell is hidden, yet it still counts as position 0.
     */
    public static final int MAX_PHOTOS = 4;

    private final List<String> photos;
    private final int columnsHint;
    private final Context context;
    private AdapterOnItemClickListener listener;

    /**
     * @param photos      the caller's live list of local picture paths
     * @param columnsHint 1 = square cells filling their column
     */
    public TReportAdapter(List<String> photos, int columnsHint, Context context) {
        this.photos = photos;
        this.columnsHint = columnsHint;
        this.context = context;
    }

    public void setAdapterOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? MediaDataTypeBean.TYPE_ADD : MediaDataTypeBean.TYEP_PIC;
    }

    @Override
    public int getItemCount() {
        // The add cell is always counted, even when hidden, so a null or empty list still yields 1
        // item, and photos[i] sits at position i + 1.
        return (photos == null ? 0 : photos.size()) + 1;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int margin = ScreenUtil.dp2px(context, 4);
        FrameLayout cell = new FrameLayout(parent.getContext()) {
            // Passing the width spec as the height spec makes the cell measure the same in both
            // directions; for example, a 300 px column gives a 300 by 300 cell. With columnsHint
            // 0, the normal height spec is kept.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // square cells: height follows width
                super.onMeasure(widthMeasureSpec, columnsHint >= 1 ? widthMeasureSpec : heightMeasureSpec);
            }
        };
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);

        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(viewType == MediaDataTypeBean.TYPE_ADD ? ImageView.ScaleType.CENTER_INSIDE
                : ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Stays null for the add cell, so only picture holders may touch holder.delete.
        ImageView delete = null;
        if (viewType == MediaDataTypeBean.TYEP_PIC) {
            delete = new ImageView(parent.getContext());
            delete.setId(R.id.img_delete);
            delete.setImageResource(R.drawable.delete);
            int size = ScreenUtil.dp2px(context, 20);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        } else {
            image.setImageResource(R.drawable.ic_app_add);
            image.setBackgroundColor(0xFFF2F2F2);
        }
        return new CellHolder(cell, image, delete);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        if (getItemViewType(position) == MediaDataTypeBean.TYPE_ADD) {
            // Both visibility and height are reset on every bind, so the add cell shows again once
            // a photo is removed and the adapter is notified. Example: 4 photos hide it, 3 show
            // it.
            boolean full = photos != null && photos.size() >= MAX_PHOTOS;
            holder.itemView.setVisibility(full ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = full ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);
        } else {
            // The index is position - 1 because the add cell takes position 0; Glide replaces any
            // earlier request on the recycled ImageView.
            Glide.with(context).load(photos.get(position - 1)).into(holder.image);
            holder.delete.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // pos > 0 rejects both NO_POSITION (-1) and the add cell. pos - 1 turns the
                // adapter position into the photo's index, so position 2 deletes photos[1].
                if (listener != null && pos > 0) {
                    listener.onItemViewClickListener(pos - 1, R.id.img_delete);
                }
            });
        }
        // Set for both cell types, so taps on the add cell and on pictures reach the same
        // callback, and the add cell arrives as position 0.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClickListener(pos);
            }
        });
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        CellHolder(View itemView, ImageView image, ImageView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }
}
