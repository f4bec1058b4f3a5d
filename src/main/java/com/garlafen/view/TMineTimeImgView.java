/*
 * Shows up to four images from a list of ImageBean in a compact grid inside this LinearLayout.
 * setList trims the list and calls initView, which clears the children, inflates a one-image or
 * four-slot layout by count, and hands it to initRoundView to size the slots and start the Glide
 * loads. Each setList call rebuilds the view from scratch.
 */
package com.garlafen.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ViewPiexlUtil;

import java.util.List;

public class TMineTimeImgView extends LinearLayout {
    /**
     * Holds the list being shown, at most count entries; when trimmed it is a subList view backed
     * by the caller's list, not a copy.
     */
    private List<ImageBean> imgUrls;
    private Context mContext;
    /**
     * Upper limit on shown images; longer lists are cut to their first four entries.
     */
    private int count = 4;



    public TMineTimeImgView(Context context) {
        super(context);
        mContext = context;
    }

    public TMineTimeImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TMineTimeImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 最多展示4张图片
     *
     * @param lists
     */
    public void setList(List<ImageBean> lists) {
        // A null list is ignored and leaves the current children as they are, while an empty list
        // reaches initView, which clears them.
        if (lists == null) {
            return;
        }
        imgUrls = lists.size() > count ? lists.subList(0, count) : lists;
        initView();
    }

    private void initView() {
        this.removeAllViews();
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        View view = null;
        // Sizes 2 to 4 share the four-slot layout; no larger size can reach here because setList
        // caps the list at count.
        switch (imgUrls.size()) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_one_img, this, false);
                initRoundView(view);
                break;
            case 2:
            case 3:
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_four_img, this, false);
                initRoundView(view);
                break;
        }

        if (view != null) {
            this.addView(view);
        }
    }

    private void initRoundView(View innerView) {
        if (imgUrls.size() == 1) {
            ImageView roundIv = innerView.findViewById(ResourcesUtil.getId(mContext, "round1"));
            LayoutParams layoutParams = (LayoutParams) roundIv.getLayoutParams();
            // A single image is a square one third of the width left after 26 dp and 10 dp of
            // margins; on a 1080 px screen where those give 78 and 30 px this is (1080 - 108) / 3
            // = 324 px.
            layoutParams.width = layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 26) - ViewPiexlUtil.dp2px(mContext, 10)) / 3;
            roundIv.setLayoutParams(layoutParams);
        } else if (imgUrls.size() > 1) {

            // All four slots are resized even when only two or three images exist, so the
            // four-slot layout must contain round1 to round4.
            for (int i = 0; i < 4; i++) {
                ImageView roundIv = innerView.findViewById(ResourcesUtil.getId(mContext, "round"+(i+1)));
                LayoutParams layoutParams = (LayoutParams) roundIv.getLayoutParams();
               // Each slot is one sixth of the width after three 2 dp gaps and the same margins;
               // with 2 dp as 6 px the 1080 px example gives (1080 - 18 - 108) / 6 = 159 px.
               layoutParams.width = layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2) * 3 - ViewPiexlUtil.dp2px(mContext, 26) - ViewPiexlUtil.dp2px(mContext, 10)) / 6;
                roundIv.setLayoutParams(layoutParams);
            }
        }

        // Slot i+1 shows image i: Glide shows the thumbnail as a quick preview until the original
        // is loaded, with default_img while loading or on error.
        for (int i = 0; i < imgUrls.size(); i++) {

            ImageView roundIv = innerView.findViewById(ResourcesUtil.getId(mContext, "round"+(i+1)));
            roundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageBean imageBean = imgUrls.get(i);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                    .load(imageBean.getThumbnail());
            Glide.with(mContext)
                    .load(imageBean.getOriginal())
                    .thumbnail(thumbnailRequest)
                    .apply(new RequestOptions().placeholder(com.zenbevel.base.R.mipmap.default_img).error(com.zenbevel.base.R.mipmap.default_img))
                    .into(roundIv);
        }
    }


}
