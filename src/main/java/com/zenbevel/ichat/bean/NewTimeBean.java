package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The number of new moments of friends since the last look, with the newest author.
 */
public class NewTimeBean implements Serializable {
    private int count;
    private String userId;
    private String avatarUrl;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
