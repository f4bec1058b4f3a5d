/*
 * One row of the home notice list. It is built either empty and then filled through setters, or
 * all at once by the four-argument constructor, and it adds no behaviour to BaseInfo.
 */
package com.garlafen.bean;

import com.zenbevel.base.app.BaseInfo;

/**
 * One entry of the home notice list: title, icon, kind and unread count.
 */
public class HomeNoticeBean extends BaseInfo {
    private String title;
    private int imageResource;
    private int type;
    /**
     * The unread count is kept as given; nothing here clamps negative values or caps large ones.
     */
    private int unReadNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public HomeNoticeBean() {
    }

    /**
     * Sets all four fields at once; the no-argument constructor instead leaves title null and the
     * three numbers at 0.
     */
    public HomeNoticeBean(String title, int imageResource, int type, int unReadNum) {
        this.title = title;
        this.imageResource = imageResource;
        this.type = type;
        this.unReadNum = unReadNum;
    }
}
