package com.garlafen.bean;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * One picture or video of a chat in the media search grid and its full-screen preview: the
 * picture address (url) or the video address (videoUrl), the other one empty, and the screen area
 * of its thumbnail (bounds, kept only while the screen lives).
 */
public class VideoMessage implements Serializable {
    private String url;
    private String videoUrl;
    private transient Rect bounds;

    public VideoMessage(String url, String videoUrl) {
        this.url = url;
        this.videoUrl = videoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** True for a video entry. */
    public boolean isVideo() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
