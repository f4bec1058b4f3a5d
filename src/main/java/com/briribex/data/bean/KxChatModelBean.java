/*
 * Holds a shared web card as plain strings: a title, a description, the url the card opens and a
 * thumbnail reference. Nothing here checks any of them.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 分享到聊天的网页卡片.
 */
public class KxChatModelBean extends BaseBean {

    private String title;
    private String description;
    /**
     * Stored as given. Nothing here checks that it is an http(s) address.
     */
    private String actionurl;
    private String thumbimg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionurl() {
        return actionurl;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }
}
