/*
 * Describes one uploaded file: its URL, detected file type, thumbnail, duration and extra media
 * info. Setting oriUrl derives the file type from the URL suffix via TUploadFileConvert, and
 * setting the media map derives the duration, so these setters also update other fields.
 */
package com.garlafen.common.third.uploadfile.result;

import com.briribex.common.bean.BaseBean;
import com.briribex.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TUploadFileResult extends BaseBean {
    private TUploadFileType fileType;
    private Object remark;
    private String thumbUrl;
    private long duration;
    private String oriUrl;
    /**
     * Starts empty rather than null, but setMediaInfoMap may replace it with null.
     */
    private Map<String, String> mediaInfoMap = new HashMap<>();

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<String, String> getMediaInfoMap() {
        return mediaInfoMap;
    }

    /**
     * A duration entry must parse as a long, or Long.valueOf throws NumberFormatException before
     * the map is stored.
     */
    public void setMediaInfoMap(Map<String, String> mediaInfoMap) {
        if (mediaInfoMap != null && mediaInfoMap.containsKey("duration")){
            setDuration(Long.valueOf(mediaInfoMap.get("duration")));
        }
        this.mediaInfoMap = mediaInfoMap;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    public String getOriUrl() {
        return oriUrl;
    }

    /**
     * The suffix is the text after the last dot, cut at a question mark: .../b.JPG?x=1 gives JPG,
     * which the lowercasing lookup treats as jpg. Only images reuse the URL as thumbUrl, and an
     * empty URL leaves the file type unchanged.
     */
    public void setOriUrl(String oriUrl) {
        this.oriUrl = oriUrl;
        if (StringUtil.isEmpty(oriUrl)) return;
        String fileType = oriUrl.substring(oriUrl.lastIndexOf(".") + 1);
        int indexUrl = fileType.indexOf("?");
        if (indexUrl > 0) {
            fileType = fileType.substring(0, indexUrl);
        }
        if (TUploadFileConvert.isImgFile(fileType)) {
            setFileType(TUploadFileType.IMAGE);
            setThumbUrl(getOriUrl());
        } else if (TUploadFileConvert.isVideoFile(fileType)) {
            setFileType(TUploadFileType.VIDEO);
        } else if (TUploadFileConvert.isAudioFile(fileType)) {
            setFileType(TUploadFileType.AUDIO);
        } else {
            setFileType(TUploadFileType.UNKNOWN);
        }
    }

    public TUploadFileType getFileType() {
        return fileType;
    }

    public void setFileType(TUploadFileType fileType) {
        this.fileType = fileType;
    }
}
