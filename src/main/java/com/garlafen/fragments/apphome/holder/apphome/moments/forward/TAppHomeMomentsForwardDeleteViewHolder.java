/*
 * Binds a forwarded moment shown as deleted. The inner layout id is 0, so the base inflates
 * nothing and leaves the forward container hidden. Only the forward text view gets a notice, a
 * localized string looked up by key.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TAppHomeMomentsForwardDeleteViewHolder extends TAppHomeMomentsForwardBaseViewHolder {

    public TAppHomeMomentsForwardDeleteViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, int position, boolean showPriorityLayout) {
        super.convert(holder, msg, position, showPriorityLayout);

        fwTvContent.setText(InternationalizationHelper.getString("A03_01_L084"));
    }

    @Override
    public int getForwardInnerView() {
        return 0;
    }
}
