/*
 * Shows a forwarded text-only moment and toggles it between collapsed and expanded on tap. It asks
 * for no inner layout and works on the base's forward text view.
 */
package com.garlafen.fragments.moments.holder.forward;

import android.view.View;

import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsForwardTextViewHolder extends TMomentsForwardBaseViewHolder{


    public TMomentsForwardTextViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);
        fwTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion is tracked in a set held by the adapter, keyed by the message id as a
                // string, so id 42 becomes "42". A tap either removes the id and caps the text at
                // 2 lines, or adds it and lifts the cap.
                if (getTTimeCircleAdapter().getExplandTv().contains("" + data.getMessageId())) {
                    getTTimeCircleAdapter().getExplandTv().remove("" + data.getMessageId());
                    fwTvContent.setMaxLines(2);
                } else {
                    getTTimeCircleAdapter().getExplandTv().add("" + data.getMessageId());
                    fwTvContent.setMaxLines(100000);
                }
            }
        });
    }



    @Override
    public int getForwardInnerView() {
        return 0;
    }
}
