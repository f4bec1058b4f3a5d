/*
 * Shows a forwarded moment whose original is gone. It asks for no inner layout, so the base leaves
 * the content container hidden, and only the forward text is replaced with a fixed localized
 * message.
 */
package com.garlafen.fragments.moments.holder.forward;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsForwardDeleteHolder extends TMomentsForwardBaseViewHolder {


    public TMomentsForwardDeleteHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);
        fwTvContent.setText(InternationalizationHelper.getString("A03_01_L084"));
    }

    @Override
    public int getForwardInnerView() {
        return 0;
    }


}
