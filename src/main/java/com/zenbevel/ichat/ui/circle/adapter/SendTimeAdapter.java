/*
 * Backs the media grid of the moment editor with the list it is handed, kept by reference, so
 * moves made here through move() also change the caller's list. The item count is the list size
 * plus one "add" cell while canAddMore holds, and getItemViewType maps the position past the list
 * to TYPE_ADD. onCreateViewHolder builds the add cell without a delete mark and the media cells
 * with one. Clicks report the holder's current adapter position through
 * AdapterOnItemClickListener, and MyCallBack calls move during drags.
 */
package com.zenbevel.ichat.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of a moment being written, as square cells: pictures (up to 9), or one video or one
 * recording, each with a delete mark; while pictures may still be added an "add" cell follows
 * them. A tap on a cell reports its position, a tap on the delete mark reports the position with
 * the mark's id (img_delete).
 */
public class SendTimeAdapter extends RecyclerView.Adapter<SendTimeAdapter.CellHolder> {

    /**
     * Once the list holds this many items, the add cell is no longer shown.
     */
    public static final int MAX_PICTURES = 9;

    private final Context mContext;
    private List<MediaDataTypeBean> mPhotoList;
    private AdapterOnItemClickListener mListener;

    public SendTimeAdapter(Context context, List<MediaDataTypeBean> photoList) {
        mContext = context;
        // A null list becomes an empty one, so size() and get() never meet null.
        mPhotoList = photoList == null ? new ArrayList<MediaDataTypeBean>() : photoList;
    }

    /**
     * Replaces the list and redraws every cell; the add cell may appear or vanish, because
     * canAddMore depends on the new list.
     */
    public void setmPhotoList(List<MediaDataTypeBean> photoList) {
        mPhotoList = photoList == null ? new ArrayList<MediaDataTypeBean>() : photoList;
        notifyDataSetChanged();
    }

    public void setAdapterOnItemClickListener(AdapterOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * True only while there are fewer than 9 items and every item is a picture. For example, 3
     * pictures give true and a count of 4; 9 pictures give false and a count of 9; one video gives
     * false and a count of 1.
     */
    private boolean canAddMore() {
        if (mPhotoList.size() >= MAX_PICTURES) {
            return false;
        }
        for (MediaDataTypeBean bean : mPhotoList) {
            if (bean.getType() != MediaDataTypeBean.TYEP_PIC) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Only index size() can reach this branch, and only when the add cell is counted.
        if (position >= mPhotoList.size()) {
            return MediaDataTypeBean.TYPE_ADD;
        }
        return mPhotoList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size() + (canAddMore() ? 1 : 0);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 4dp in pixels; at density 2.0 this is 8 px on each side.
        int margin = (int) (4 * parent.getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes each cell square, as tall as its
                // column is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);
        ImageView image = new ImageView(parent.getContext());
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays null for the add cell; onBindViewHolder touches holder.delete only for media
        // types, whose holders were built with a delete mark.
        ImageView delete = null;
        if (viewType == MediaDataTypeBean.TYPE_ADD) {
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(R.drawable.ic_app_add);
            image.setBackgroundColor(0xFFF2F2F2);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delete = new ImageView(parent.getContext());
            delete.setId(R.id.img_delete);
            delete.setImageResource(R.drawable.delete);
            // A 20dp delete mark pinned to the top end corner, drawn over the image.
            int size = (int) (20 * parent.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        return new CellHolder(cell, image, delete);
    }

    @Override
    public void onBindViewHolder(@NonNull final CellHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != MediaDataTypeBean.TYPE_ADD) {
            MediaDataTypeBean bean = mPhotoList.get(position);
            // A recording has no picture, so a stock microphone icon is shown centered and
            // unscaled.
            if (type == MediaDataTypeBean.TYPE_AUDIO) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.image.setImageResource(android.R.drawable.ic_btn_speak_now);
            } else {
                // A video shows its cover when one is set and falls back to its path otherwise; a
                // picture always loads its path.
                String source = type == MediaDataTypeBean.TYPE_VIDEO && !TextUtils.isEmpty(bean.getVideoCover())
                        ? bean.getVideoCover() : bean.getPath();
                Glide.with(mContext).load(source).into(holder.image);
            }
            holder.delete.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, because drags
                // move cells without rebinding them; NO_POSITION is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemViewClickListener(pos, R.id.img_delete);
                }
            });
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onItemClickListener(pos);
            }
        });
    }

    /**
     * Moves the media at from to to (a drag in the grid).
     */
    void move(int from, int to) {
        // Out-of-range indexes are ignored, so the add cell's position can never be moved.
        if (from < 0 || to < 0 || from >= mPhotoList.size() || to >= mPhotoList.size()) {
            return;
        }
        // For example, with [A,B,C], move(0,2) first removes A to give [B,C], then inserts it at 2
        // to give [B,C,A], which matches notifyItemMoved(0,2).
        mPhotoList.add(to, mPhotoList.remove(from));
        notifyItemMoved(from, to);
    }

    /**
     * delete is null for add cells.
     */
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
