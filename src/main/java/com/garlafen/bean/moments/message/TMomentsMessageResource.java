package com.garlafen.bean.moments.message;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.briribex.common.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 朋友圈精简通知资源信息
 */
public class TMomentsMessageResource extends BaseBean {

    /**
     * UID
     */
    private static final long serialVersionUID = 1665607875044805022L;

    /**
     * 原文件地址
     */
    @SerializedName("oUrl")
    @JSONField(name = "oUrl")
    private String              originalUrl;
    /**
     * 缩略图地址。视频主要是第一帧
     */
    @SerializedName("tUrl")
    @JSONField(name = "tUrl")
    private String              thumbnailUrl;
    /**
     * 文件大小
     */
    private long                size;
    /**
     * 视频播放时长
     */
    private long                length;
    
    
    /**
     * Unlike the two URLs, this field has no JSON name annotation, so it is read and written under
     * its own field name.
     */
    private String              firstFrame;

    /**
     * 视频第一帧，为空时依次回退到缩略图地址、OSS 视频截帧地址
     * 
     * @return the firstFrame
     */
    public String getFirstFrame() {
        // An empty string counts as unset, the same as null, so a blank firstFrame falls through
        // to the thumbnail instead of being returned.
        if (!TextUtils.isEmpty(firstFrame))
            return firstFrame;
        if (!TextUtils.isEmpty(thumbnailUrl))
            return thumbnailUrl;
        else {
            // Reached only when both firstFrame and thumbnailUrl are null or empty; the result of
            // getOssVideoThumb is passed on unchanged.
            return getOssVideoThumb();
        }
    }

    /**
     * The first frame of the video as the OSS video-snapshot URL of the original file (Aliyun OSS
     * "x-oss-process=video/snapshot"); the original URL itself when it is empty.
     */
    public String getOssVideoThumb() {
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }
        return com.briribex.common.util.StringUtil.joinUrlParam(originalUrl, "x-oss-process=video/snapshot,t_0,f_jpg,m_fast");
    }

    /**
     * @param firstFrame
     *            the firstFrame to set
     */
    public void setFirstFrame(String firstFrame) {
        // The fallback applies only on read, so getFirstFrame may return a URL that was never set
        // here.
        this.firstFrame = firstFrame;
    }

    /**
     * @return the originalUrl
     */
    public String getOriginalUrl() {
        return originalUrl;
    }

    /**
     * @param originalUrl
     *            the originalUrl to set
     */
    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * @return the thumbnailUrl
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * @param thumbnailUrl
     *            the thumbnailUrl to set
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @param size
     *            the size to set
     */
    public long getSize$unused() {
        return size;
    }

    public long getLength() {
        return length;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
