/*
 * Holds one recommended host from the ReplayRecommend list as Gson fills it, each field from the
 * JSON key of the same name. Absent keys stay null.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * A recommended live host: room, host, name, avatar and stream address.
 */
public class RecommendBean {
    /**
     * Has the same String type and key name as in LiveHostBean, unlike the long roomNo of
     * LiveRoomDetails.
     */
    private String roomNo;
    private String hostNo;
    private String name;
    private String avatarUrl;
    private String pullStreamUrl;

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getHostNo() {
        return hostNo;
    }

    public void setHostNo(String hostNo) {
        this.hostNo = hostNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPullStreamUrl() {
        return pullStreamUrl;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        this.pullStreamUrl = pullStreamUrl;
    }
}
