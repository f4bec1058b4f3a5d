/*
 * Binds one advertisement row of the app home list. convert looks up the image, separator and more
 * views from the shared TBaseViewHolder and gives the separator the theme background. It loads the
 * row image through Glide, with the default artwork as placeholder and error image, and sizes the
 * image to full display width once it arrives. A tap anywhere on the row goes to the home
 * adapter's item click listener.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

/**
 * 广告栏目
 */
public class TAppHomeAdvertViewHolder extends TAppHomeBaseViewHolder {

    /**
     * These fields are reassigned on every convert call, so they always point at the views of the
     * row bound last.
     */
    ImageView tApphomeModule2Img;
    View tApphomeModule2Line;
    public View img_more;

    public TAppHomeAdvertViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TAppHomeDataBean data, final int position, boolean isScrolling) {
        tApphomeModule2Img = holder.getView(R.id.t_apphome_module_2_img);
        tApphomeModule2Line = holder.getView(R.id.t_apphome_module_2_line);
        img_more = holder.getView(R.id.img_more);

        // The cast requires the separator's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tApphomeModule2Line.getLayoutParams();
        layoutParams1.height = (int) MyApplication.getContext().getResources().getDimension(R.dimen.x5dp);
        tApphomeModule2Line.setLayoutParams(layoutParams1);
        tApphomeModule2Line.setBackgroundColor(loadBackgroundColor());

        Glide.with(MyApplication.getContext())
                .load(data.getImg())
                .apply(new RequestOptions()
                        .error(R.mipmap.t_icon_apphome_default700)
                        .placeholder(R.mipmap.t_icon_apphome_default700))
                .into(new DrawableImageViewTarget(tApphomeModule2Img) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().getLayoutParams();
                        layoutParams.width = ScreenUtil.getDisplayWidth();
                        // Height keeps the image's intrinsic aspect ratio at the new width. For
                        // example, a 750x300 image on a 1080-pixel display gets height
                        // 300/750*1080 = 432.
                        layoutParams.height = (int) ((double) resource.getIntrinsicHeight() / (double) resource.getIntrinsicWidth() * layoutParams.width);
                        getView().setLayoutParams(layoutParams);
                        // Calling super after resizing lets the target set the drawable and apply
                        // the transition.
                        super.onResourceReady(resource, transition);
                    }
                });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is ignored; position is the value captured
                // when the row was bound.
                if (getHomeBottomAdapter().getOnItemClickListener() != null) {
                    getHomeBottomAdapter().getOnItemClickListener().onItemClickListener(position);
                }
            }
        });

    }

}
