/*
 * Reads a video's duration, width and height with MediaMetadataRetriever and hands them to a
 * VideoInformations callback. The public probe runs on a new plain Thread, so the callback is
 * called on that thread, not the UI thread. The three-argument form first loads a cover image into
 * a Jzvd player with Glide, then starts the same probe. OnVideoListener turns the float results
 * into whole-pixel sizes and a duration string.
 */
package com.garlafen.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.garlafen.ui.jzvideo.Jzvd;

import java.io.IOException;

import java.util.HashMap;

public class VideoUtils {

    /**
     * Receives the result of every probe started through this instance.
     */
    private VideoInformations videoInformations;

    public VideoUtils(VideoInformations videoInformations) {
        super();
        this.videoInformations = videoInformations;
    }

    /**
     * Returns at once. The callback is called from the finally block, with all three values 0 when
     * the source can't be opened or any value is missing or not numeric, since parseFloat(null)
     * and bad text both throw into the catch.
     */
    public void getVideoWidthAndHeightAndVideoTimes(final String videoUrl) {
        new Thread() {
            public void run() {
                super.run();
                float time = 0f;
                float width = 0f;
                float height = 0f;

                // 使用Android提供的API来解析网络视频url，获取视频信息
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // An empty header map is sent here, while getPlayTime sends a User-Agent
                    // header.
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    String time_str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    time = Float.parseFloat(time_str);
                    width = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    time = 0f;
                    width = 0f;
                    height = 0f;
                } finally {
                    release(retriever);
                    videoInformations.dealWithVideoInformation(width, height, time);
                }
            }
        }.start();

    }

    /**
     * Shows the cover (firstFrame) on the player at once, then probes the video like the one
     * argument form.
     */
    public void getVideoWidthAndHeightAndVideoTimes(Jzvd player, String videoUrl, String firstFrame) {
        if (player != null && player.thumbImageView != null && !TextUtils.isEmpty(firstFrame)) {
            Glide.with(player.getContext()).load(firstFrame).into(player.thumbImageView);
        }
        getVideoWidthAndHeightAndVideoTimes(videoUrl);
    }

    /**
     * release() declares IOException; catching it here lets the callers' finally blocks go on to
     * the callback or the return.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing left to free
        }
    }

    /**
     * Returns the duration text in milliseconds, or "" when anything throws; a null mUri skips
     * setDataSource.
     */
    private String getPlayTime(String mUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = "";
        try {
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retriever.setDataSource(mUri, headers);
            }
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            return "";
        } finally {
            release(retriever);
        }
        return duration;
    }

    public interface VideoInformations {
        void dealWithVideoInformation(float width, float height, float time);
    }

    /**
     * The same information as whole pixels and the duration in milliseconds as text.
     */
    public interface OnVideoListener extends VideoInformations {
        void onVideoGetWidthAndHeight(int width, int height, String duration);

        @Override
        default void dealWithVideoInformation(float width, float height, float time) {
            // The casts truncate: width 1919.6 and time 15320.0 give 1919 and "15320".
            onVideoGetWidthAndHeight((int) width, (int) height, String.valueOf((long) time));
        }
    }

}
