package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The user's invitation: the link (url) with its invite token and the cover picture to share.
 */
public class InviteQRCodeBean implements Serializable {
    private String url;
    private String token;
    private String coverUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
