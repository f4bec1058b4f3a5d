/*
 * Shows up to four ImageBean images as one inflated child layout: a single-image layout for one
 * entry and a four-slot layout for two to four. setList trims the list, initView replaces the
 * child, and initRoundView sizes the slots from the screen width and loads each entry with Glide
 * into round1, round2 and so on.
 */
package com.garlafen.ui.widget;

import android.app.Activity;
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
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.ViewPiexlUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;

import java.util.List;

public class TMineTimeImgView extends LinearLayout {

    private Context mContext;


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

    private List<ImageBean> imgUrls;
    //仅显示4张图
    private int count = 4;

    /**
     * Null is ignored and keeps the current images, while an empty list clears them. Longer lists
     * are cut to their first four by subList, which is a view of the caller's list.
     */
    public void setList(List<ImageBean> list) {
        if (list == null) {
            return;
        }
        imgUrls = list.size() > count ? list.subList(0, count) : list;
        initView();

    }

    private void initView() {
        // Clearing first lets repeated calls replace the images instead of stacking them.
        removeAllViews();
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        View childView = null;
        switch (imgUrls.size()) {
            case 1:
                childView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_one_img, this, false);
                initRoundView(childView);
                break;
            case 2:
            case 3:
            case 4:
                childView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_four_img, this, false);
                initRoundView(childView);
                break;
        }
        if (childView != null) {
            addView(childView);
        }
    }

    /**
     * 显示图片同时，调整子布局宽高为均分剩余宽高
     */
    private void initRoundView(View childView) {
        if (imgUrls.size() == 1) {
            ImageView round1 = childView.findViewById(ResourcesUtil.getId(mContext, "round1"));
            LayoutParams params = (LayoutParams) round1.getLayoutParams();
            // With margins of 78 and 30 px on a 1080 px screen, the square side is (1080 - 78 -
            // 30) / 3 = 324 px.
            params.width = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 26) - ViewPiexlUtil.dp2px(mContext, 10)) / 3;
            params.height = params.width;
            round1.setLayoutParams(params);
        } else if (imgUrls.size() > 1) {
            // All four slots are sized even for two or three images, but the loading loop below
            // fills only as many as the list holds.
            for (int j = 0; j < 4; j++) {
                ImageView round1 = childView.findViewById(ResourcesUtil.getId(mContext, "round" + (j + 1)));
                LayoutParams params = (LayoutParams) round1.getLayoutParams();
                // Three 2dp gaps are also removed: with 6 px gaps and the same margins, (1080 - 18
                // - 78 - 30) / 6 = 159 px.
                params.width = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2) * 3 - ViewPiexlUtil.dp2px(mContext, 26) - ViewPiexlUtil.dp2px(mContext, 10)) / 6;
                params.height = params.width;
                round1.setLayoutParams(params);
            }
        }

        for (int i = 0; i < imgUrls.size(); i++) {
            ImageView round = childView.findViewById(ResourcesUtil.getId(mContext, "round" + (i + 1)));
            round.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageBean bean = imgUrls.get(i);
            // Glide.with throws for a destroyed Activity, so this return stops all remaining
            // loads.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isDestroyed()) {// 页面已销毁时不再加载
                    return;
                }
            }
            // The thumbnail shows until the original arrives, and default_img covers the wait and
            // any error.
            RequestBuilder<Drawable> thumbnail = Glide.with(mContext).load(bean.getThumbnail());
            RequestOptions options = new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img);
            Glide.with(mContext).load(bean.getOriginal()).thumbnail(thumbnail).apply(options).into(round);
        }
    }

}
