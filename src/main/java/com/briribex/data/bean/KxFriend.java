/*
 * Holds one contact row through getters and setters only: the owner and contact ids, a friend
 * flag, an int status, a nickname and an avatar url.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 联系人（本地通讯录表的一行）.
 */
public class KxFriend extends BaseBean {

    private String userid;
    private String friendid;
    /**
     * A string, not a boolean. Nothing here limits the values it may hold.
     */
    private String isfriend;
    /**
     * An int, so it reads 0 until set, while the String fields read null.
     */
    private int fstatus;
    private String nickname;
    private String headurl;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
