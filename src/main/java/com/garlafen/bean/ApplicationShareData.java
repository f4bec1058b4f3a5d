/*
 * Holds one open-platform app entry as plain fields with getters and setters and no logic of its
 * own; every field starts as null, or 0 for isAvailable, until a setter or a deserialiser fills
 * it.
 */
package com.garlafen.bean;

import java.io.Serializable;

/**
 * A third-party app of the open platform as the server describes it.
 */
public class ApplicationShareData implements Serializable {
    /**
     * The app's identifier; nothing here checks it for null or duplicates, so uniqueness is up to
     * whoever builds the list.
     */
    private String appId;
    private String name;
    private String logo;
    private String img;
    private String url;
    private String description;
    private String enterpriseName;
    /**
     * An int rather than a boolean, so whatever value the server sends is kept as it comes and
     * callers compare it themselves.
     */
    private int isAvailable;
    private String promotionUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }
}
