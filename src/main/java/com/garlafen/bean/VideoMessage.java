package com.garlafen.bean;

import android.graphics.Rect;

/**
 * A video of a chat for the video search preview: its address, cover and the screen area of its thumbnail.
 */
public class VideoMessage {
    private String videoUrl;
    private String thumbUrl;
    private Rect bounds;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
