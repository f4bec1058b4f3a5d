/*
 * Holder for plain text moments: getInnerView returns 0, so the base convert inflates nothing and
 * leaves the content container hidden, and convert adds no work of its own.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TAppHomeMomentsNormalTextViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    public TAppHomeMomentsNormalTextViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);

    }

    @Override
    public int getInnerView() {
        return 0;
    }
}
