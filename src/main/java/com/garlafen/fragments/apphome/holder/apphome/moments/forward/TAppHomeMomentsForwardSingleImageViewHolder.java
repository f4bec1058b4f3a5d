/*
 * Binds a forwarded moment's pictures into a circle image widget. After the base inflates the
 * layout, convert builds one ImageBean per referenced image, holding the thumbnail and original
 * URLs. For Mix bodies it also attaches the first video. It then hands the list to the widget and
 * wires taps to a multi-image preview started from the main activity's current fragment.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.forward.TMomentsMessageForwardImages;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.widget.TTimeCircleImagView;

import java.util.ArrayList;
import java.util.List;

public class TAppHomeMomentsForwardSingleImageViewHolder extends TAppHomeMomentsForwardBaseViewHolder {

    TTimeCircleImagView imagView;

    public TAppHomeMomentsForwardSingleImageViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, int position, boolean isPriorityGroup) {
        super.convert(holder, msg, position, isPriorityGroup);

        imagView = getForwardInnerView(R.id.time_img);
        List<ImageBean> imgUrls = new ArrayList<>();
        // With no reference, the widget is neither filled nor given a click listener, so the new
        // layout stays empty.
        if (msg.getReference() != null) {
            for (int i = 0; i < msg.getReference().getBody().getImages().size(); i++) {
                ImageBean imageBean = new ImageBean();
                imageBean.setThumbnail(((TMomentsMessageForwardImages) msg.getReference().getBody().getImages().get(i)).getTUrl());
                imageBean.setOriginal(((TMomentsMessageForwardImages) msg.getReference().getBody().getImages().get(i)).getOUrl());
                imgUrls.add(imageBean);
            }
           // Only a Mix-type body with at least one video sets a video on the widget. It uses the
           // first video and the reference's first frame, and this happens before setList.
           if(msg.getReference().getBody().getType()==TMomentsMessageType.Mix.getType()&& msg.getReference().getBody().getVideos().size()>0){
               imagView.setVideo((TMomentsMessageResource) msg.getReference().getBody().getVideos().get(0),msg.getReference().getFirstFrame());
           }
            imagView.setList(imgUrls);
            imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The listener captures imgUrls, so the preview gets the same list. Here
                    // position is the tapped index inside the widget, not the adapter position
                    // passed to convert.
                    TimeMultiImagePreviewFragment.start(((GarlaFenMainActivity) getCurrentActivity()).getCurrentFragment(), (ArrayList<ImageBean>) imgUrls, position, false);
                }
            });
        }
    }

    @Override
    public int getForwardInnerView() {
        return R.layout.item_circle_in_eight;
    }
}
