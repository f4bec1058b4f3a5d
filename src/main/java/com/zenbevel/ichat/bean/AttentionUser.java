package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The relation of userId to toUserId as the server keeps it (friends/attention lists, and
 * User.friends): status 1 follows, 2 friends; blacklist 1 when userId blacklisted toUserId,
 * isBeenBlack 1 when toUserId blacklisted userId.
 */
public class AttentionUser implements Serializable {
    private String userId;
    private String toUserId;
    private String toNickName;
    private String remarkName;
    private String accid;
    private String avatarUrl;
    private String telephone;
    private String shortcut;
    private String fullcut;
    private int status;
    private int blacklist;
    private int isBeenBlack;
    private long isTop;
    private int offlineNoPushMsg;
    private int companyId;
    private int business;
    private long createTime;
    private long lastTalkTime;
    private int sourceType;
    private String groupId;
    private String groupName;
    private int beshownTimeMessage;
    private int showTimeMessage;
    private String realTimeTranslation;
    private String translationLanguage;
    private String textAndTranslation;

    /**
     * The remark name when one is set, otherwise the nickname.
     */
    public String getShowName() {
        return remarkName != null && remarkName.trim().length() > 0 ? remarkName : toNickName;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getFullcut() {
        return fullcut;
    }

    public void setFullcut(String fullcut) {
        this.fullcut = fullcut;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getIsBeenBlack() {
        return isBeenBlack;
    }

    public void setIsBeenBlack(int isBeenBlack) {
        this.isBeenBlack = isBeenBlack;
    }

    public long getIsTop() {
        return isTop;
    }

    public void setIsTop(long isTop) {
        this.isTop = isTop;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastTalkTime() {
        return lastTalkTime;
    }

    public void setLastTalkTime(long lastTalkTime) {
        this.lastTalkTime = lastTalkTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getBeshownTimeMessage() {
        return beshownTimeMessage;
    }

    public void setBeshownTimeMessage(int beshownTimeMessage) {
        this.beshownTimeMessage = beshownTimeMessage;
    }

    public int getShowTimeMessage() {
        return showTimeMessage;
    }

    public void setShowTimeMessage(int showTimeMessage) {
        this.showTimeMessage = showTimeMessage;
    }

    public String getRealTimeTranslation() {
        return realTimeTranslation;
    }

    public void setRealTimeTranslation(String realTimeTranslation) {
        this.realTimeTranslation = realTimeTranslation;
    }

    public String getTranslationLanguage() {
        return translationLanguage;
    }

    public void setTranslationLanguage(String translationLanguage) {
        this.translationLanguage = translationLanguage;
    }

    public String getTextAndTranslation() {
        return textAndTranslation;
    }

    public void setTextAndTranslation(String textAndTranslation) {
        this.textAndTranslation = textAndTranslation;
    }

}
