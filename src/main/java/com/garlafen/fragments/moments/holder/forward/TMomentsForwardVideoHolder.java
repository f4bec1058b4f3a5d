/*
 * Shows a forwarded video as a preview in the player from the inflated video layout, using the
 * referenced message's first video and first frame. When the message has no reference, the player
 * keeps whatever the layout or an earlier bind left in it.
 */
package com.garlafen.fragments.moments.holder.forward;

import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsForwardVideoHolder extends TMomentsForwardBaseViewHolder{

    JzvdStd gridViewVideoPlayer;



    public TMomentsForwardVideoHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);
        gridViewVideoPlayer = (JzvdStd) getForwardInnerView(R.id.preview_video);
        if (data.getReference() != null) {
            gridViewVideoPlayer.showPreview(data.getReference().getFirstVideo(),data.getReference().getFirstFrame());
            processingVideoData(gridViewVideoPlayer,data.getReference().getFirstVideo(), position-1);
        }

    }

    @Override
    public int getForwardInnerView() {
        return R.layout.t_item_normal_video;
    }
}
