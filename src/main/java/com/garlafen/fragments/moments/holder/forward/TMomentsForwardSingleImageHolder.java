/*
 * Shows the images of a forwarded moment in a grid view, plus the first video for mixed posts, and
 * opens a full-screen preview when an image is tapped. convert copies each referenced image into
 * an ImageBean and hands the list to the grid. The same list is reused for the preview.
 */
package com.garlafen.fragments.moments.holder.forward;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.widget.TTimeCircleImagView;

import java.util.ArrayList;
import java.util.List;

public class TMomentsForwardSingleImageHolder extends TMomentsForwardBaseViewHolder{

    TTimeCircleImagView imagView;

    public TMomentsForwardSingleImageHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);

        imagView = (TTimeCircleImagView) getForwardInnerView(R.id.time_img);

        List<ImageBean> imgList = new ArrayList<>();

        // Each entry keeps the thumbnail URL for the grid and the original URL for the preview.
        for(int i = 0; i < data.getReference().getBody().getImages().size(); i++){
            ImageBean imageBean = new ImageBean();
            imageBean.setThumbnail(data.getReference().getBody().getImages().get(i).getTUrl());
            imageBean.setOriginal(data.getReference().getBody().getImages().get(i).getOUrl());
            imgList.add(imageBean);
        }
        // A video is attached only for a Mix forward with at least one video; the first video is
        // paired with the reference's first frame.
        if( data.getReference().getBody().getMomentsForwardMessageType() ==  TMomentsMessageType.Mix &&
                data.getReference().getBody().getVideos().size()>0){
            imagView.setVideo( data.getReference().getBody().getVideos().get(0), data.getReference().getFirstFrame());
        }
        imagView.setList(imgList);
        // pos is the tapped index in imgList; the cast holds because the list was built as an
        // ArrayList.
        imagView.setImagClickListener((view, pos) -> {
            TimeMultiImagePreviewFragment .start(getCurrentEasyFragment(),(ArrayList<ImageBean>) imgList, pos, false);
        });
    }


    @Override
    public int getForwardInnerView() {
        return R.layout.item_circle_in_eight;
    }
}
