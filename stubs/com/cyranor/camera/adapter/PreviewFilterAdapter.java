// Stand-in for com.cyranor.camera.adapter.PreviewFilterAdapter of the GL camera preview/filter library that no
// registry serves: the horizontal list of filters (thumbnail and name); tapping one selects it and reports it.
package com.cyranor.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.filter.glfilter.resource.bean.ResourceData;

import java.util.List;

public class PreviewFilterAdapter extends RecyclerView.Adapter<PreviewFilterAdapter.FilterHolder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(ResourceData resourceData);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(LinearLayout itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }

    private final Context mContext;
    private final List<ResourceData> mFilterList;
    private int mSelected = 0;
    private OnFilterChangeListener mListener;

    public PreviewFilterAdapter(Context context, List<ResourceData> filterList) {
        mContext = context;
        mFilterList = filterList;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = Math.round(60 * density);
        int margin = Math.round(4 * density);
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(margin, margin, margin, margin);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(Color.WHITE);
        item.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(item, thumb, name);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        ResourceData data = mFilterList.get(position);
        if (data.resId != 0) {
            holder.thumb.setImageResource(data.resId);
        } else {
            holder.thumb.setImageDrawable(null);
        }
        holder.name.setText(data.name);
        boolean selected = position == mSelected;
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected ? 0x66FFFFFF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener((View v) -> {
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION || current == mSelected) {
                return;
            }
            int previous = mSelected;
            mSelected = current;
            notifyItemChanged(previous);
            notifyItemChanged(current);
            if (mListener != null) {
                mListener.onFilterChanged(mFilterList.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList == null ? 0 : mFilterList.size();
    }
}
