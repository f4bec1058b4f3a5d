/*
 * Shows a moment's images in a TTimeCircleImagView, adding the first video for a Mix moment.
 * Tapping an image opens a multi-image preview that starts at the tapped entry.
 */
package com.garlafen.fragments.moments.holder.normal;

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

public class TMomentsNormalSingleImageHolder extends TMomentsNormalBaseViewHolder {

    TTimeCircleImagView imagView;

    public TMomentsNormalSingleImageHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        return R.layout.item_circle_in_eight;
    }

    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isLoadMove) {
        super.convert(holder, data, position, isLoadMove);
        imagView = getInnerView(R.id.time_img);
        // One ImageBean per body image, in body order, each carrying both the original and
        // thumbnail URLs.
        List<ImageBean> imgUrlList = new ArrayList();
        for (int i = 0; i < data.getBody().getImages().size(); i++) {
            ImageBean bean = new ImageBean();
            bean.setOriginal(data.getBody().getImages().get(i).getOriginalUrl());
            bean.setThumbnail(data.getBody().getImages().get(i).getThumbnailUrl());
            imgUrlList.add(bean);
        }
        // The first video and first frame are passed only for Mix moments that have at least one
        // video. getVideos() must be non-null for Mix moments.
        if (data.getBody().getMomentsMessageType() == TMomentsMessageType.Mix && data.getBody().getVideos().size() > 0) {
            imagView.setVideo(data.getBody().getVideos().get(0), data.getFirstFrame());
        }
        imagView.setList(imgUrlList);
        // position1 is the index the image view reports, not the adapter position. The cast works
        // because imgUrlList is created as an ArrayList.
        imagView.setImagClickListener((view, position1) -> TimeMultiImagePreviewFragment.start(getCurrentEasyFragment(), (ArrayList) imgUrlList, position1, false));
    }
}
