/*
 * Text-only moment holder: it supplies no inner layout and adds nothing to the base bind.
 */
package com.garlafen.fragments.moments.holder.normal;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsNormalTextViewHolder extends TMomentsNormalBaseViewHolder {

    public TMomentsNormalTextViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        // Zero makes the base convert skip inflation, so the content container stays hidden.
        return 0;
    }

   @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data,int position, boolean isLoadMove) {
       super.convert(holder, data,position, isLoadMove);
    }
}
