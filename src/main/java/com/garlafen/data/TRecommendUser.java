/*
 * One recommended friend card: userId and toUserId as given, nickname, accid, avatar address and
 * the count of shared friends; Serializable, so a card can travel in an Intent or Bundle.
 */
package com.garlafen.data;

import java.io.Serializable;

/**
 * A recommended friend of the home page ("more" as localtype marks the load-more entry).
 */
public class TRecommendUser implements Serializable {
    private String userId;
    private String toUserId;
    private String nickname;
    private String accid;
    private String avatarUrl;
    /**
     * The value "more" marks the extra load-more card in the list rather than a real user.
     */
    private String localtype;
    /**
     * An Integer rather than an int, so a missing count stays null instead of reading as 0.
     */
    private Integer mutualFriendsNum;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getLocaltype() {
        return localtype;
    }

    public void setLocaltype(String localtype) {
        this.localtype = localtype;
    }

    public Integer getMutualFriendsNum() {
        return mutualFriendsNum;
    }

    public void setMutualFriendsNum(Integer mutualFriendsNum) {
        this.mutualFriendsNum = mutualFriendsNum;
    }
}
