package com.zenbevel.ichat.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.util.ThreadManager;
import com.garlafen.common.config.TCached;
import com.garlafen.view.ninegrid.TNineGridImageView;

import helper.ThreadHelper;

import java.io.IOException;

public class AvatarHelper {
    private static final String TAG = "AvatarHelper";
    public static AvatarHelper INSTANCE;
    /**
     * Avatar value that TNineGridImageView shows as an empty image: adapters set it to clear a
     * recycled view before the real avatar is loaded.
     */
    public static final String AVATARNULL = "avatarnull";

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

    /**
     * Address of a user's avatar. The address the app holds for the user (the login user's own, or
     * the friend's) wins; without one it is the avatar path under the configured upload address.
     */
    public static String getAvatarUrl(String userId, boolean isThumb) {
        return getAvatarUrl(userId, knownAvatarUrl(userId), isThumb);
    }

    /**
     * Address of an avatar from the url that a bean holds: a full or local address is kept, a
     * relative one is resolved against the configured upload address, and an empty one falls back
     * to the user's avatar path there (AppConfig.AVATAR_THUMB_PREFIX + user id + ".jpg"; the
     * config names only that one avatar base, so both sizes use it). Null without an address
     * or config.
     */
    public static String getAvatarUrl(String userId, String url, boolean isThumb) {
        AppConfig config = MyApplication.getInstance() == null ? null : MyApplication.getInstance().getConfig();
        if (!TextUtils.isEmpty(url) && !url.startsWith(AVATARNULL) && !url.equals("null")) {
            if (url.startsWith("http") || url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:")
                    || config == null || TextUtils.isEmpty(config.uploadUrl)) {
                return url;
            }
            return config.uploadUrl + url;
        }
        if (TextUtils.isEmpty(userId) || config == null || TextUtils.isEmpty(config.AVATAR_THUMB_PREFIX)) {
            return null;
        }
        return config.AVATAR_THUMB_PREFIX + userId + ".jpg";
    }

    /**
     * The avatar address stored for the user: the login user's own, else the login user's friend
     * record. Null when neither is known.
     */
    private static String knownAvatarUrl(String userId) {
        MyApplication app = MyApplication.getInstance();
        if (TextUtils.isEmpty(userId) || app == null) {
            return null;
        }
        User loginUser = app.getLoginUser();
        if (loginUser != null && userId.equals(loginUser.getUserId())) {
            return loginUser.getAvatarUrl();
        }
        String loginUserId = app.getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        Friend friend = FriendDao.getInstance().getFriend(loginUserId, userId);
        return friend == null ? null : friend.getAvatarUrl();
    }

    /**
     * Marks the user's avatar as changed: the next display loads it again instead of showing the
     * cached picture. The mark is kept in AppconfigSp so that it outlives the process, as the
     * image cache does.
     */
    public static void updateAvatar(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AppconfigSp.getInstance(MyApplication.getContext()).setAvatarKey(userId, System.currentTimeMillis());
    }

    private static ObjectKey avatarSignature(String userId) {
        return new ObjectKey(userId + "_" + AppconfigSp.getInstance(MyApplication.getContext()).getAvatarKey(userId));
    }

    public void displayAvatar(String userId, ImageView imageView) {
        displayAvatar(userId, imageView, true);
    }

    /**
     * Loads the user's avatar (see getAvatarUrl) into the view, with the default person icon
     * while loading and when there is none.
     */
    public void displayAvatar(String userId, ImageView imageView, boolean isThumb) {
        if (imageView == null) return;
        String url = getAvatarUrl(userId, isThumb);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_person_default);
            return;
        }
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.mipmap.icon_person_default)
                .error(R.mipmap.icon_person_default);
        if (!TextUtils.isEmpty(userId)) {
            options = options.signature(avatarSignature(userId));
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * One user's avatar in the nine-grid view, from the address the bean holds.
     */
    public static void displaySingleAvatarUrl(String userId, String avatarUrl, TNineGridImageView imageView) {
        if (imageView == null) return;
        imageView.setSingleData(userId, avatarUrl);
    }

    /**
     * The avatar of a chat partner: the member avatars of a room, or the single avatar of a user.
     * A missing friend shows the default icon.
     */
    public static void showImageView(TNineGridImageView imageView, Friend friend) {
        if (imageView == null) return;
        if (friend == null) {
            imageView.setSingleData("", "");
        } else if (friend.getRoomFlag() != 0) {
            imageView.setGroupData(friend);
        } else {
            imageView.setSingleData(friend.getUserId(), friend.getAvatarUrl());
        }
    }

    /**
     * Loads a picture (a web address or a local path) into the view.
     */
    public void displayImage(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().dontAnimate()).into(imageView);
    }

    /**
     * Like displayImage, bypassing the image caches: for a picture whose file changes under the
     * same path.
     */
    public void displayNoCacheImage(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    public interface OnVideoThumbInfo {
        void onThumb(Bitmap bitmap);
    }
}
