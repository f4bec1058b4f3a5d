/*
 * Describes one member of a face-to-face room and bases equality on userId alone, so collections
 * can hold each user once.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A user who joined the same face-to-face room.
 */
public class FaceFriendBean implements Serializable {
    private String userId;
    private String nickname;
    private String avatarUrl;

    /**
     * Two beans are equal when their userIds match, whatever their nickname or picture: {userId
     * "7", nickname "a"} equals {userId "7", nickname "b"}. Two beans with null userIds are also
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FaceFriendBean)) {
            return false;
        }
        String other = ((FaceFriendBean) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    /**
     * Hashes only userId, using 0 for null, to stay consistent with equals. If userId changes on a
     * bean already used as a HashSet element or HashMap key, the bean stays filed under its old
     * hash.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

}
