/*
 * Base for moment list holders that put a type-specific inner layout inside the shared content
 * container. convert first hides content and ll_fw. When a subclass returns a positive layout id,
 * it then inflates that layout, applies font sizing and swaps it into content. getInnerView(int)
 * finds child views in the current inner view and caches them by id.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public abstract class TAppHomeMomentsNormalBaseViewHolder extends TAppHomeMomentsBaseViewHolder {

    /**
     * Null until a bind with a positive layout id, then replaced with a freshly inflated view on
     * each such bind.
     */
    protected View innerView;

    private final SparseArray<View> views = new SparseArray<>();

    public TAppHomeMomentsNormalBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isforWard) {
        //默认是不展示
        content.setVisibility(View.GONE);
        //ll_fw  默认不展示
        ll_fw.setVisibility(View.GONE);

        if (getInnerView() > 0) {
            innerView = LayoutInflater.from(holder.getContext()).inflate(getInnerView(), null);
            //处理正文字号设置
            TFontSizeUtil.onReSizeFontSizeWithView(innerView);
            content.setVisibility(View.VISIBLE);
            content.removeAllViews();
            // The cache holds views from the previously inflated layout, so it must be emptied
            // before lookups run against the new innerView.
            views.clear();
            content.addView(innerView);
        }

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getInnerView(int viewId) {
        View view = views.get(viewId);
        if (view == null && innerView != null) {
            view = innerView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public abstract int getInnerView();

}
