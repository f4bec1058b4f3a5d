package com.zenbevel.ichat.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ThreadManager;
import com.garlafen.common.config.TCached;

import helper.ThreadHelper;

import java.io.IOException;

public class AvatarHelper {
    private static final String TAG = "AvatarHelper";
    public static AvatarHelper INSTANCE;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AvatarHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AvatarHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AvatarHelper();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Cache lookup and frame extraction run on a pool thread. The listener is always called on the
     * UI thread, with null for an empty URL or a failed extraction.
     */
    public void getVideoThumb(String videoUrl, OnVideoThumbInfo listener) {
        ThreadManager.getPool().execute(() -> {
            Bitmap bitmap = null;

            if (!TextUtils.isEmpty(videoUrl)) {
                //查找有没有缓存的视频帧
                bitmap = TCached.getInstance().getBitmapFromMemCache(videoUrl);
                // A recycled bitmap can no longer be drawn, so it counts as a cache miss and is
                // extracted again.
                if (bitmap == null || bitmap.isRecycled()) {
                    //如果内存没有则获取到视频帧
                    bitmap = getVideoFirstFrame(videoUrl);
                    // The result is stored even when extraction returned null.
                    TCached.getInstance().addBitmapToMemoryCache(videoUrl, bitmap);
                }
            }
            // Copied into an effectively final local so the UI lambda can capture it.
            Bitmap finalBitmap = bitmap;
            ThreadHelper.postUi(() -> {
                listener.onThumb(finalBitmap);
            });
        });
    }

    public void displayVideoThumb(String videoUrl, ImageView imageView) {
        getVideoThumb(videoUrl, new OnVideoThumbInfo() {
            @Override
            public void onThumb(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    imageView.setImageBitmap(null);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Returns null when the source can't be opened or yields no frame. release runs either way,
     * and a failing release is rethrown unchecked.
     */
    private Bitmap getVideoFirstFrame(String videoUrl) {
        TLogUtils.d(TAG, "getVideoFirstFrame " + videoUrl);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoUrl);
            bitmap = media.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TLogUtils.d(TAG, "getVideoFirstFrame end " + videoUrl);
            try {
                media.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return bitmap;
    }

    public void displayAvatarUrl(String avatarUrl, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(avatarUrl).apply(new RequestOptions()
                .dontAnimate()
                .error(R.mipmap.icon_person_default))
                .into(imageView);
    }

    public interface OnVideoThumbInfo {
        void onThumb(Bitmap bitmap);
    }
}
