/*
 * Serializable holder with plain accessors. Nothing here checks role, so which members count as
 * managers is decided by whoever reads role.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A room member as listed for naming or removing managers (role 2).
 */
public class SetManager implements Serializable {
    private String userId;
    private String nickName;
    private String avatarUrl;
    /**
     * An int code; per the type comment, 2 marks a manager, and an unset role reads 0.
     */
    private int role;
    private long createTime;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
