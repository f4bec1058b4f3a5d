package com.garlafen.bean;

import java.io.Serializable;

/**
 * An image or video of a home news item.
 */
public class HomeNewsImagBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
