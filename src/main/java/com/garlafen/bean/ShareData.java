/*
 * Describes one piece of shared content as plain fields with getters and setters and no logic. It
 * is Serializable so it can go through Java serialization. That works only if PriceInfo is
 * serializable too whenever priceInfo is set, since a non-serializable field value makes writing
 * fail.
 */
package com.garlafen.bean;

import java.io.Serializable;

/**
 * What is shared to a chat or outside: the kind of content (apptype, e.g. "2unews"), title, subtitle, image, link and the parameter of the page it opens.
 */
public class ShareData implements Serializable {
    /**
     * A free string such as "2unews"; nothing here ties it to which of the other fields are
     * filled.
     */
    private String apptype;
    private String title;
    private String subtitle;
    private String img;
    private String url;
    private String param;
    /**
     * infoid and param are passed on as opaque strings; nothing here parses or checks them.
     */
    private String infoid;
    private PriceInfo priceInfo;

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }
}
