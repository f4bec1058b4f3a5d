/*
 * Mutable holder for a post draft. It keeps the text, a visibility code, three audiences stored as
 * strings alongside their display names, a place as an address and coordinates, a media list, link
 * fields and a ShareData object. Each accessor reads or writes one field directly, with no checks
 * and no links between fields; keeping an audience string and its display name in step is left to
 * the caller.
 */
package com.zenbevel.ichat.bean;

import com.garlafen.bean.ShareData;

import java.util.List;

public class DraftBean {

    /**
     * Boolean named isShow, so its accessors are isShow() and setShow() rather than getIsShow().
     */
    private boolean isShow;

    private String text;
    /**
     * Starts at 0 explicitly; the other ints and doubles also read 0 until set, and objects read
     * null.
     */
    private int visible = 0;

    /**
     * Each audience is one String rather than a list, so a caller joins and splits the entries
     * itself.
     */
    private String userLook;
    private String userNotLook;
    private String userRemindLook;
    /**
     * Display-name counterparts of the three audience fields, set independently of them.
     */
    private String userLookName;
    private String userNotLookName;
    private String userRemindLookName;
    private String address;
    /**
     * Accessed as getmCheckType and setmCheckType, keeping the m prefix in the method names.
     */
    private int mCheckType;
    /**
     * Latitude and longitude read 0.0 until set, and nothing ties them to address.
     */
    private double latitude;
    private double longitude;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either side show up in the draft.
     */
    private List<MediaDataTypeBean> mediaDataTypeBeans;

    /**
     * Link URL, title and address text are stored independently, and none is required when the
     * others are set.
     */
    private String linkUrl;
    private String linkTitle;
    private String linkAddressStr;


    /**
     * Accessed as getmShareData and setmShareData, keeping the m prefix.
     */
    private ShareData mShareData;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getUserLook() {
        return userLook;
    }

    public void setUserLook(String userLook) {
        this.userLook = userLook;
    }

    public String getUserNotLook() {
        return userNotLook;
    }

    public void setUserNotLook(String userNotLook) {
        this.userNotLook = userNotLook;
    }

    public String getUserRemindLook() {
        return userRemindLook;
    }

    public void setUserRemindLook(String userRemindLook) {
        this.userRemindLook = userRemindLook;
    }

    public String getAddress() {
        return address;
    }

    public String getUserRemindLookName() {
        return userRemindLookName;
    }

    public void setUserRemindLookName(String userRemindLookName) {
        this.userRemindLookName = userRemindLookName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getmCheckType() {
        return mCheckType;
    }

    public void setmCheckType(int mCheckType) {
        this.mCheckType = mCheckType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<MediaDataTypeBean> getMediaDataTypeBeans() {
        return mediaDataTypeBeans;
    }

    public void setMediaDataTypeBeans(List<MediaDataTypeBean> mediaDataTypeBeans) {
        this.mediaDataTypeBeans = mediaDataTypeBeans;
    }

    public String getUserLookName() {
        return userLookName;
    }

    public void setUserLookName(String userLookName) {
        this.userLookName = userLookName;
    }

    public String getUserNotLookName() {
        return userNotLookName;
    }

    public void setUserNotLookName(String userNotLookName) {
        this.userNotLookName = userNotLookName;
    }

    public String getLinkAddressStr() {
        return linkAddressStr;
    }

    public void setLinkAddressStr(String linkAddressStr) {
        this.linkAddressStr = linkAddressStr;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public ShareData getmShareData() {
        return mShareData;
    }

    public void setmShareData(ShareData mShareData) {
        this.mShareData = mShareData;
    }
}
