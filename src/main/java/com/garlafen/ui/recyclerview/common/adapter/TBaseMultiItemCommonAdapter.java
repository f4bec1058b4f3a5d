/*
 * Keeps two maps filled by addItemType, from view type to layout id and from view type to drawer
 * class. The base adapter asks getDataItemViewType and getLayoutId when it creates rows.
 * onCreateViewHolder then attaches a new drawer to each holder, built by reflection with this
 * adapter as its first constructor argument. Both convert overloads forward to that drawer. Item
 * ids come from the hash of getItemKey when a subclass supplies a key.
 */
package com.garlafen.ui.recyclerview.common.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Adapter with several kinds of rows. Each kind is registered with addItemType(viewType, layout,
 * drawer class); getViewType(item) picks the kind of each item, and a new drawer (a
 * TRecyclerViewHolder built with this adapter) is made for every row view created. getItemKey(item)
 * may name an item's identity, which then gives its item id.
 */
public abstract class TBaseMultiItemCommonAdapter<T, K extends TBaseViewHolder> extends TBaseCommonAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends TRecyclerViewHolder>> holderClasses = new SparseArray<>();

    public TBaseMultiItemCommonAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    protected abstract int getViewType(T item);

    /**
     * The identity of an item (e.g. user id + message id), from which {@link #getItemId(int)} is
     * derived; null (the default) keeps the position as the id.
     */
    protected String getItemKey(T item) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // No key is asked for while the empty view shows or for a position past the data; the
        // position is then the id.
        String key = !isEmptyShown() && position < getData().size() ? getItemKey(getData().get(position)) : null;
        // String hash codes can collide, so two different keys may share an id.
        return key == null ? position : key.hashCode();
    }

    protected void addItemType(int viewType, int layoutResId, Class<? extends TRecyclerViewHolder> holderClass) {
        layouts.put(viewType, layoutResId);
        holderClasses.put(viewType, holderClass);
    }

    @Override
    protected int getDataItemViewType(int position) {
        return getViewType(getData().get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        // 0 means the view type was never registered, so creation fails at once with the type
        // named.
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("No layout registered for view type " + viewType);
        }
        return layout;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        K holder = super.onCreateViewHolder(parent, viewType);
        // The empty view has no registered kind, so it gets no drawer.
        if (viewType == EMPTY_VIEW) {
            return holder;
        }
        TRecyclerViewHolder.attach(holder, newItemDelegate(holderClasses.get(viewType)));
        return holder;
    }

    private TRecyclerViewHolder newItemDelegate(Class<? extends TRecyclerViewHolder> holderClass) {
        try {
            for (Constructor<?> c : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                // Takes the first declared constructor whose first parameter accepts this adapter;
                // the order of constructors is up to reflection.
                if (types.length >= 1 && types[0].isInstance(this)) {
                    Object[] args = new Object[types.length];
                    args[0] = this;
                    for (int i = 1; i < types.length; i++) {
                        // The remaining parameters get false for boolean and null otherwise; any
                        // other primitive type makes newInstance throw, which is rethrown below.
                        args[i] = types[i] == boolean.class ? Boolean.FALSE : null;
                    }
                    c.setAccessible(true);
                    return (TRecyclerViewHolder) c.newInstance(args);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
        throw new IllegalStateException("No (adapter) constructor in " + holderClass.getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        // Holders without a drawer, such as the empty view, are left unbound.
        TRecyclerViewHolder delegate = TRecyclerViewHolder.of(holder);
        if (delegate != null) {
            delegate.convert(holder, item, position, isScrolling);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling, List<Object> payloads) {
        TRecyclerViewHolder delegate = TRecyclerViewHolder.of(holder);
        if (delegate != null) {
            delegate.convert(holder, item, position, isScrolling, payloads);
        }
    }
}
