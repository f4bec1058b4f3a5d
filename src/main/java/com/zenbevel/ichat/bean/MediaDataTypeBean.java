package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * One cell of the picture grid of a new moment, feedback or report: the add button, a picture,
 * a video or an audio recording (type). path is the local file; once uploaded, originalUrl and
 * thumbnailUrl hold its addresses and dontUpload keeps it from being sent again.
 */
public class MediaDataTypeBean implements Serializable {
    private int type;
    private String path;
    private long size;
    private long length;
    private String originalUrl;
    private String thumbnailUrl;
    private String videoCover;
    private int mTimeLen;

    /**
     * Set once the file is uploaded, so it is not sent again.
     */
    public boolean isDontUpload;

    public boolean isDontUpload() {
        return isDontUpload;
    }

    public void setDontUpload(boolean dontUpload) {
        isDontUpload = dontUpload;
    }

    public static final int TYPE_ADD = 0;
    public static final int TYEP_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getmTimeLen() {
        return mTimeLen;
    }

    public void setmTimeLen(int mTimeLen) {
        this.mTimeLen = mTimeLen;
    }

}
