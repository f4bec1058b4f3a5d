/*
 * Holds one blacklist entry as a plain, mutable object: the owner (userId), the blocked user's id,
 * nickname, accid and picture, and four int columns. Every getter returns its field as stored and
 * every setter assigns it without checks, so nulls and any int value pass straight through.
 * Because the class is Serializable, a whole entry can be written and read with Java
 * serialization.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A user on the blacklist of userId (toUserId, toNickname).
 */
public class BlackModel implements Serializable {
    private String userId;
    private String toUserId;
    private String toNickname;
    private String accid;
    private String avatarUrl;
    private int business;
    private int blacklist;
    private int status;
    /**
     * createTime is an int, so it can hold a time in seconds but not a millisecond epoch value,
     * which is larger than the int range.
     */
    private int createTime;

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

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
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

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

}
