/*
 * A plain holder for one notification's data with no logic of its own: each field has its own
 * getter and setter pair, nothing is checked or converted, and a field never set keeps its Java
 * default (null, 0 or false), so a reader must allow for any of them being missing.
 */
package com.briribex.common.notification;

import android.graphics.drawable.Drawable;

/**
 * 一条通知：who it is from (userId, titleName), the text, the kind of message (msgtype: 2 group,
 * else person; mediatype: voice, picture, ...), the page it opens (msgnotifyClass with one extra
 * notifyParamTag=notifyParamValue), its icon (resource, drawable or url) and whether it sounds.
 */
public class EcNotice {

    private String userId;
    private String titleName;
    private String msgContent;
    private String tickerText;
    private int msgtype;
    private int mediatype;
    private String notifyParamTag;
    private String notifyParamValue;
    /**
     * Held as a Class rather than an instance, and null until setMsgnotifyClass is called.
     */
    private Class<?> msgnotifyClass;
    /**
     * The three icon fields are independent: setting one leaves the others as they were and
     * nothing here chooses among them, so all three unset read as 0, null and null.
     */
    private int iconid;
    private Drawable iconDrawable;
    private String iconUrl;
    /**
     * Defaults to false, so a notice stays silent unless setbSound(true) is called.
     */
    private boolean bSound;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getNotifyParamTag() {
        return notifyParamTag;
    }

    public void setNotifyParamTag(String notifyParamTag) {
        this.notifyParamTag = notifyParamTag;
    }

    public String getNotifyParamValue() {
        return notifyParamValue;
    }

    public void setNotifyParamValue(String notifyParamValue) {
        this.notifyParamValue = notifyParamValue;
    }

    public Class<?> getMsgnotifyClass() {
        return msgnotifyClass;
    }

    public void setMsgnotifyClass(Class<?> msgnotifyClass) {
        this.msgnotifyClass = msgnotifyClass;
    }

    public int getIconid() {
        return iconid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isbSound() {
        return bSound;
    }

    public void setbSound(boolean bSound) {
        this.bSound = bSound;
    }
}
