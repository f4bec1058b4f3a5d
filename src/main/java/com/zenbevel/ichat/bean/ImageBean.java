package com.zenbevel.ichat.bean;

import java.io.Serializable;
import utils.ImageUtil;

/**
 * One picture of a moment: original and thumbnail URLs.
 */
public class ImageBean implements Serializable {
    private String original;
    private String thumbnail;

    /**
     * The address of a copy of the picture scaled to the given height by the storage service.
     */
    public String getOssThumbnail(int height) {
        return ImageUtil.getOssThumbnail(original != null ? original : thumbnail, height);
    }


    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
