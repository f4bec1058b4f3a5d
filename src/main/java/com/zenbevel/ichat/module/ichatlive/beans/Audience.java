package com.zenbevel.ichat.module.ichatlive.beans;

import java.io.Serializable;

/**
 * A viewer of the live rooms: audience number, nick name and the app user number.
 */
public class Audience implements Serializable {
    private String audienceNo;
    private String nickName;
    private String usrNo;

    public String getAudienceNo() {
        return audienceNo;
    }

    public void setAudienceNo(String audienceNo) {
        this.audienceNo = audienceNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUsrNo() {
        return usrNo;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }
}
