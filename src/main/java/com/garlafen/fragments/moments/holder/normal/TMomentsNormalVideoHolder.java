/*
 * Binds a moment's first video into a JzvdStd player. It shows a preview built from the first
 * video and first frame, then hands the player to the base class's processingVideoData.
 */
package com.garlafen.fragments.moments.holder.normal;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;

public class TMomentsNormalVideoHolder extends TMomentsNormalBaseViewHolder {

    JzvdStd gridViewVideoPlayer;

    public TMomentsNormalVideoHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        return R.layout.t_item_normal_video;
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data , int position, boolean isLoadMove) {
        super.convert(holder, data,position, isLoadMove);
        // The field is non-null only if this holder was bound before, so this log marks a rebind.
        if (gridViewVideoPlayer != null) {
            TLogUtils.e("TMomentsNormalVideoHolder gridViewVideoPlayer is " + gridViewVideoPlayer + " data is " + data.toString());
        }
        // Looked up in the view inflated by this bind, replacing the previous player reference.
        gridViewVideoPlayer = getInnerView(R.id.preview_video);
        gridViewVideoPlayer.showPreview(data.getFirstVideo(), data.getFirstFrame());
        // The adapter position is passed reduced by one, for example 3 becomes 2.
        processingVideoData(gridViewVideoPlayer, data.getFirstVideo(),(position-1));
    }

}
