/*
 * Shared base for forwarded moments: convert shows the forward block and, when a subclass names an
 * inner layout, inflates that layout into the forward content container. Subclasses call
 * super.convert first, then fetch views from the inner layout through the cached
 * getForwardInnerView(int) lookup.
 */
package com.garlafen.fragments.moments.holder.forward;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public abstract class TMomentsForwardBaseViewHolder extends TMomentsBaseViewHolder {

    protected View forwardInnerView;

    private final SparseArray<View> views = new SparseArray<>();

    public TMomentsForwardBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        fwContent.setVisibility(View.GONE);
        ll_fw.setVisibility(View.VISIBLE);
        // A layout id of 0 means no inner view, and the content container stays hidden.
        if (getForwardInnerView() > 0) {
            // A new inner view is inflated on every bind. The lookup cache is cleared here because
            // ids cached earlier point into the discarded view.
            forwardInnerView = LayoutInflater.from(holder.getContext()).inflate(getForwardInnerView(), null);
            TFontSizeUtil.onReSizeFontSizeWithView(forwardInnerView);
            fwContent.removeAllViews();
            views.clear();
            fwContent.addView(forwardInnerView);
            fwContent.setVisibility(View.VISIBLE);
        }
    }


    public abstract int getForwardInnerView();

    /**
     * Returns null while no inner view exists; the cast to T is unchecked.
     */
    public <T extends View> T getForwardInnerView(int viewId) {
        View view = views.get(viewId);

        if (view == null) {
            if (forwardInnerView != null) {
                view = forwardInnerView.findViewById(viewId);
                views.put(viewId, view);
            }

        }

        return (T) view;
    }

}
