/*
 * Holds one entry of a live or replay list, as Gson fills it inside the LiveHost blocks and the
 * ReplayHost list. Each field is read from the JSON key of the same name, so renaming a field
 * leaves it at its default. The class stores values and applies no checks: String fields stay null
 * and int fields stay 0 when a key is absent.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * A live show or replay in a list: room, host, cover, title, viewers and state.
 */
public class LiveHostBean {
    /**
     * Kept as a String here, while LiveRoomDetails gives the room number as a long, so moving it
     * between the two needs a conversion.
     */
    private String roomNo;
    private String hostNo;
    private String name;
    private String roomName;
    private String title;
    private String desc;
    private String coverImage;
    /**
     * The stream address comes in its own key, apart from url, and nothing here fills one from the
     * other.
     */
    private String pullStreamUrl;
    private String url;
    private String type;
    /**
     * A numeric state next to its display text statusString; the two are separate keys and nothing
     * here keeps them in step.
     */
    private int status;
    private String statusString;
    private String time;
    private int watching;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPullStreamUrl() {
        return pullStreamUrl;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        this.pullStreamUrl = pullStreamUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWatching() {
        return watching;
    }

    public void setWatching(int watching) {
        this.watching = watching;
    }
}
