/*
 * Carries one home page banner as three strings, null until set: the image address, the caption
 * and the link to open; being Serializable, it can be put into an Intent or Bundle.
 */
package com.garlafen.data;

import java.io.Serializable;

/**
 * A banner of the home page: image, title and link.
 */
public class BannerData implements Serializable {
    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
