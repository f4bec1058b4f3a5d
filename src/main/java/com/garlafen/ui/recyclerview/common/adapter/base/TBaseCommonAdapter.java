package com.garlafen.ui.recyclerview.common.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T drawn with one layout; subclasses fill each row in
 * convert. The adapter follows the scroll state of its RecyclerView and passes it to convert, so
 * rows can skip heavy work (image loads) while the list is moving. An empty view given with
 * setEmptyView is shown as the only row while the list is empty.
 */
public abstract class TBaseCommonAdapter<T, K extends TBaseViewHolder> extends RecyclerView.Adapter<K> {

    protected RecyclerView mRecyclerView;
    protected int mLayoutResId;
    protected List<T> mData;
    protected boolean isScrolling;

    /** View type of the row that shows the empty view. */
    public static final int EMPTY_VIEW = 0x00EE0001;
    private View mEmptyView;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnd;

    public TBaseCommonAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.mRecyclerView = recyclerView;
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });
        }
    }

    public TBaseCommonAdapter(RecyclerView recyclerView, List<T> data) {
        this(recyclerView, 0, data);
    }

    protected abstract void convert(K holder, T item, int position, boolean isScrolling);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * Removes the item at position and tells the list.
     */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected Context getContext() {
        return mRecyclerView == null ? null : mRecyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : mData.size();
    }

    /**
     * Shows view as the only row while the list is empty (null removes it).
     */
    public void setEmptyView(View view) {
        mEmptyView = view;
        notifyDataSetChanged();
    }

    /** True while the empty view stands in for the missing rows. */
    protected boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    /**
     * Whether the list may ask for more rows at its end. The screens of this app page with their
     * refresh layout and keep it off; the state is kept for them.
     */
    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            mLoadingMore = false;
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /** A page requested at the end has arrived (or failed): loading is over. */
    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    /** There are no more pages; with gone the list stops asking for more. */
    public void loadMoreEnd(boolean gone) {
        mLoadingMore = false;
        mLoadMoreEnd = true;
        if (gone) {
            mLoadMoreEnable = false;
        }
    }

    public boolean isLoadMoreEnd() {
        return mLoadMoreEnd;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyShown() ? EMPTY_VIEW : getDataItemViewType(position);
    }

    /** View type of the data row at position. */
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createViewHolder(box);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view);
    }

    /**
     * The layout of rows of this view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        return (K) new TBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            if (mEmptyView != null) {
                if (mEmptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                }
                box.addView(mEmptyView);
            }
            return;
        }
        convert(holder, mData.get(position), position, isScrolling);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || holder.getItemViewType() == EMPTY_VIEW) {
            onBindViewHolder(holder, position);
            return;
        }
        convert(holder, mData.get(position), position, isScrolling, payloads);
    }

    /**
     * A partial rebind with the payloads of notifyItemChanged; by default the row is filled again.
     */
    protected void convert(K holder, T item, int position, boolean isScrolling, List<Object> payloads) {
        convert(holder, item, position, isScrolling);
    }
}
