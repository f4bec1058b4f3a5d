/*
 * Gives moment holders one replaceable inner content view. Each bind hides the content and forward
 * containers. When the subclass names a layout, it inflates a fresh copy, resizes its fonts and
 * makes it the only child of content. Subclasses then fetch children with getInnerView(int). Its
 * cache is emptied on every inflation, so lookups never return views from an earlier copy.
 */
package com.garlafen.fragments.moments.holder.normal;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public abstract class TMomentsNormalBaseViewHolder extends TMomentsBaseViewHolder {

    protected View innerView;
    private final SparseArray<View> views = new SparseArray<View>();

    public TMomentsNormalBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isLoadMove) {
        content.setVisibility(View.GONE);
        ll_fw.setVisibility(View.GONE);
        // A layout id of 0 skips inflation, leaving both containers hidden and innerView and the
        // cache unchanged.
        if (getInnerView() > 0) {
            innerView = LayoutInflater.from(holder.getContext()).inflate(getInnerView(), null);
            TFontSizeUtil.onReSizeFontSizeWithView(innerView); //自动更新字体
            content.setVisibility(View.VISIBLE);
            content.removeAllViews();
            views.clear();
            content.addView(innerView);
        }
    }

    public abstract int getInnerView();

    public <T extends View> T getInnerView(int viewId) {
        // A stored null reads as a miss, so ids that were not found are searched again on the next
        // call. The unchecked cast fails at the caller's assignment if the view has a different
        // type.
        View view = views.get(viewId);
        if (view == null && innerView != null) {
            view = innerView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

}
