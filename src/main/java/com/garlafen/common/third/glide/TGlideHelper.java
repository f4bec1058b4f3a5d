/*
 * Wraps Glide image loading into an ImageView with presets for plain, placeholder, rounded,
 * circular and local GIF loads. getInstance creates a shared instance lazily and replaces its
 * context on each later call. Every load passes that stored context to Glide.with.
 */
package com.garlafen.common.third.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.R;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TGlideHelper {

    private static TGlideHelper instance;
    private Context context;

    public TGlideHelper(Context context) {
        this.context = context;
    }

    public static TGlideHelper getInstance(Context context) {
        if (null == instance) {
            instance = new TGlideHelper(context);
        }
        // Runs on every call, so the shared instance always uses the most recently passed context.
        instance.context = context;
        return instance;
    }

    /**
     * 直接加载图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void loadImgNoPlace(String imgUrl, ImageView imageView) {
        // Loads go ahead only while isDestroy reports false.
        if (!isDestroy()) {
            Glide.with(context)
                    .load(imgUrl)
                    .into(imageView);
        }
    }

    /**
     * 加载带占位图的图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void loadImgHavePlace(String imgUrl, ImageView imageView) {
        if (!isDestroy()) {
            Glide.with(context)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(imageView);
        }
    }

    /**
     * 加载带占位图的圆角图片
     *
     * @param imgUrl
     * @param imageView
     * @param roundLevel
     */
    public void loadRoundImgHavePlace(String imgUrl, ImageView imageView, int roundLevel) {
        Glide.with(context)
                .load(imgUrl)
                .transform(new RoundedCornersTransformation(roundLevel, 0))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img))
                .into(imageView);
    }

    /**
     * 加载带占位图的圆形图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void loadCircleImgHavePlace(String imgUrl, ImageView imageView) {
        Glide.with(context)
                .load(imgUrl)
                .transform(new CircleCrop())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img))
                .into(imageView);
    }

    /**
     * 加载本地gif
     *
     * @param localUrl
     * @param imageView
     */
    public void loadLocalGif(String localUrl, ImageView imageView) {
        // An empty path or a missing file ends the call without touching the view.
        if (!isDestroy() && !StringUtil.isEmpty(localUrl)) {
            File localFile = new File(localUrl);
            if (localFile.exists()) {
                // Keeps the source size instead of the view's size and prefers RGB_565, which uses
                // 2 bytes per pixel instead of 4; shows the failure icon on error.
                RequestOptions requestOptions = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.image_download_fail_icon);
                Glide.with(context)
                        .load(localFile)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }
    }

    /**
     * 是否销毁
     *
     * @return
     */
    private boolean isDestroy() {
        // Checked by the guarded loaders before calling Glide; returning true would skip their
        // loads.
        return false;
    }

}
