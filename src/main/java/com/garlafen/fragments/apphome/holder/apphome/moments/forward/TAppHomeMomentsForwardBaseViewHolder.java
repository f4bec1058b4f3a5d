/*
 * Shared base for forwarded-moment view holders. On each bind, convert hides the forward content
 * container and shows the forward block. When the subclass's layout id is nonzero, it inflates a
 * fresh inner view, rescales its fonts and makes it the container's only child. Subclasses call
 * super.convert first and then fetch children through getForwardInnerView(int), which caches
 * findViewById results by id.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public abstract class TAppHomeMomentsForwardBaseViewHolder extends TAppHomeMomentsBaseViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    protected View forwardInnerView;

    public TAppHomeMomentsForwardBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, final int position, boolean isPriorityGroup) {
        fwContent.setVisibility(View.GONE);
        ll_fw.setVisibility(View.VISIBLE);

        if (getForwardInnerView() > 0) {
            forwardInnerView = LayoutInflater.from(holder.getContext()).inflate(getForwardInnerView(), null);
            TFontSizeUtil.onReSizeFontSizeWithView(forwardInnerView);
            fwContent.removeAllViews();
            // The cached views belong to the previous inner view, so the cache is emptied every
            // time a new one is inflated.
            views.clear();
            fwContent.addView(forwardInnerView);
            fwContent.setVisibility(View.VISIBLE);
        }

    }

    public abstract int getForwardInnerView();

    /**
     * 根据viewId获取forwardInnerView中的控件
     */
    public <T extends View> T getForwardInnerView(int viewId) {
        View view = views.get(viewId);
        // An id that findViewById does not find is cached as null, so the next call searches the
        // inner view again.
        if (view==null&&forwardInnerView!=null) {
            view = forwardInnerView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
