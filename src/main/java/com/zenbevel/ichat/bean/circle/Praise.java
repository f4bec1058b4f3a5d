/*
 * Holds one praise on a moment: who gave it (id, nickname, avatar URL), its own id and a time. It
 * is a plain Serializable value with no logic, used as the element type of PublicMessage.praises.
 */
package com.zenbevel.ichat.bean.circle;

import java.io.Serializable;

/**
 * A praise (like) of a moment.
 */
public class Praise implements Serializable {
    /**
     * Identifies the praise itself, not a moment. No field here names the moment, so that link
     * comes only from the list holding it.
     */
    private String praiseId;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private long time;

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
