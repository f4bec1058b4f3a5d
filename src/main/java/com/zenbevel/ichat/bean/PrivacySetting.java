package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The user's privacy switches (1 on, 0 off): allow being followed, allow greetings, friend
 * requests need verification, profile open to all.
 */
public class PrivacySetting implements Serializable {
    private int allowAtt;
    private int allowGreet;
    private int friendsVerify;
    private int openInfo;

    public int getAllowAtt() {
        return allowAtt;
    }

    public void setAllowAtt(int allowAtt) {
        this.allowAtt = allowAtt;
    }

    public int getAllowGreet() {
        return allowGreet;
    }

    public void setAllowGreet(int allowGreet) {
        this.allowGreet = allowGreet;
    }

    public int getFriendsVerify() {
        return friendsVerify;
    }

    public void setFriendsVerify(int friendsVerify) {
        this.friendsVerify = friendsVerify;
    }

    public int getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(int openInfo) {
        this.openInfo = openInfo;
    }

}
