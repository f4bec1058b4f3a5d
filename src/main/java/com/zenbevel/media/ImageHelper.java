/*
 * Loads user avatars and other images with Glide, using a default person icon or a given drawable
 * as the placeholder and error image. loadImage maps a user id to an avatar URL. It first uses a
 * URL cached in preferences, then runs a fresh user-info lookup whose result refreshes that cache.
 */
package com.zenbevel.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.media.ui.log.ULog;

import helper.ThreadHelper;

public class ImageHelper {
    public static final String IMAGE = "image_";



    /**
     * Runs on the calling thread and delivers a Bitmap to the given target instead of a view.
     */
    public static void glide_load(String url, boolean isCircle, SimpleTarget<Bitmap> target) {
        RequestOptions options = RequestOptions.noTransformation().placeholder(R.mipmap.icon_person_default).error(R.mipmap.icon_person_default);
        if (isCircle) {
            options.circleCrop();
        }
        Glide.with(MyApplication.getContext()).asBitmap().load(url).apply(options).into(target);
    }

    public static <V extends ImageView> void glide_load(String url, boolean isCircle, V img) {
        // Posted to the UI thread so callers on any thread can update the ImageView.
        ThreadHelper.runOnUiThread(() -> {
            RequestOptions options = RequestOptions.noTransformation().placeholder(R.mipmap.icon_person_default).error(R.mipmap.icon_person_default);
            if (isCircle) {
                options.circleCrop();
            }
            Glide.with(MyApplication.getInstance()).setDefaultRequestOptions(options).load(url).into(img);
        });
    }

    /**
     * As glide_load(url, isCircle, img), showing the given drawable while loading and when the
     * image can't be loaded.
     */
    public static <V extends ImageView> void glide_load(String url, boolean isCircle, int placeholder, V img) {
        ThreadHelper.runOnUiThread(() -> {
            RequestOptions options = RequestOptions.noTransformation().placeholder(placeholder).error(placeholder);
            if (isCircle) {
                options.circleCrop();
            }
            Glide.with(MyApplication.getInstance()).setDefaultRequestOptions(options).load(url).into(img);
        });
    }

    public static <V extends ImageView> void loadImage(String userId, boolean isCircle, V img) {
        ULog.d("loadImage, userId:" + userId);
        Context context = MyApplication.getInstance();
        // The cache key is the prefix plus the id; for example, user 42 gives image_42.
        String key = IMAGE + userId;
        // A cached URL is shown at once, but the lookup below still runs. Its URL replaces the
        // cache entry and is loaded again, so the image can load twice.
        if (PreferenceUtils.contain(context, key)) {
            String url = PreferenceUtils.getString(context, key);
            glide_load(url, isCircle, img);
        }
        MediaHelper.loadUserInfo(userId, user -> {
            String url = user.getAvatarUrl();
            PreferenceUtils.putString(context, key, url);
            ULog.d("loadImage, userId:" + userId + ",url:" + url);
            glide_load(url, isCircle, img);
        });
    }

    public static <V extends ImageView> void loadImage(String userId, V img) {
        // Defaults to a circular avatar.
        loadImage(userId, true, img);
    }
}
