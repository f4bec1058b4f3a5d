/*
 * Binds a forwarded plain-text moment entirely through the base class. The inner layout id is 0,
 * so nothing is inflated and the forward container stays hidden while the forward block is shown.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TAppHomeMomentsForwardTextViewHolder extends TAppHomeMomentsForwardBaseViewHolder {

    public TAppHomeMomentsForwardTextViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, int position, boolean showPriorityLayout) {
        super.convert(holder, msg, position, showPriorityLayout);
    }

    @Override
    public int getForwardInnerView() {
        return 0;
    }
}
