/*
 * Shows a moment's images in a TTimeCircleImagView. convert copies each image resource's original
 * and thumbnail URLs into ImageBean entries, hands the list to the view, and opens
 * TimeMultiImagePreviewFragment at the tapped index. For a Mix body with at least one video, the
 * first video and the message's first frame are also passed to the view before the list is set.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.view.View;
import android.widget.ImageView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.widget.TTimeCircleImagView;

import java.util.ArrayList;
import java.util.List;

public class TAppHomeMomentsNormalSingleImageViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    TTimeCircleImagView imagView;
    ImageView image_view;

    public TAppHomeMomentsNormalSingleImageViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);

        imagView = getInnerView(R.id.time_img);

        final List<ImageBean> imgUrls = new ArrayList<>();
        // Entries keep the body's order, so the index the view reports on a click is also the
        // position in imgUrls passed to the preview.
        for (int j = 0; j < data.getBody().getImages().size(); j++) {
            ImageBean imgBean = new ImageBean();
            imgBean.setOriginal(((TMomentsMessageResource) data.getBody().getImages().get(j)).getOriginalUrl());
            imgBean.setThumbnail(((TMomentsMessageResource) data.getBody().getImages().get(j)).getThumbnailUrl());
            imgUrls.add(imgBean);
        }

        //视频类型 取第一个
        if (data.getBody().getType() == TMomentsMessageType.Mix.getType() && data.getBody().getVideos().size() > 0) {
            imagView.setVideo((TMomentsMessageResource) data.getBody().getVideos().get(0), data.getFirstFrame());
        }

        imagView.setList(imgUrls);
        imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                TimeMultiImagePreviewFragment.start(
                        ((GarlaFenMainActivity) getCurrentActivity()).getCurrentFragment(),
                        (ArrayList<ImageBean>) imgUrls,
                        position1,
                        false
                );
            }
        });
    }

    @Override
    public int getInnerView() {
        return R.layout.item_circle_in_eight;
    }
}
