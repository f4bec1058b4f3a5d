package com.ty.base;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenia.baselib.app.BaseInfo;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends BaseInfo> extends RecyclerView.Adapter {
    private List<T> data;

    public T getItem(int position) {
        return getData().get(position);
    }

    public List<T> getData() {
        return this.data;
    }

    public void setData(List<T> data) {
        // Null input is ignored and the previous list stays; an empty list clears the adapter.
        if (data == null) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // The count is 0 until setData has received a list.
        return getData() == null ? 0 : getData().size();
    }
}
