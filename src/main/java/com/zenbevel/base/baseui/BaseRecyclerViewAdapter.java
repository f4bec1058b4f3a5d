package com.zenbevel.base.baseui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.app.BaseInfo;

import java.util.List;

/**
 * Item adapter 基础类，需要继承使用
 */
public abstract class BaseRecyclerViewAdapter<T extends BaseInfo> extends RecyclerView.Adapter {

    private List<T> data;

    /**
     * A null list is ignored, so the previous items stay shown; an empty list clears the adapter.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.data = data;
            this.notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        // Zero items until setData first receives a list.
        return getData() == null ? 0 : getData().size();
    }
}
