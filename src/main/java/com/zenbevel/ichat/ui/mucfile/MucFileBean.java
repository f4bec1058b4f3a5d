package com.zenbevel.ichat.ui.mucfile;

import java.io.Serializable;

/**
 * A file shared in a group (or a chat file shown the same way): its name, address, kind (type, as
 * FileUtil.getMucFileType gives it; 9 for a chat file), size in bytes, sharing user and time
 * (seconds), its share id, the local copy and the download state (DownManager's states: 0 not
 * downloaded, 1 downloading, 2 paused, 3 waiting, 4 failed, 5 downloaded).
 */
public class MucFileBean implements Serializable {

    private String shareId;
    private String name;
    private String url;
    private int type;
    private long size;
    private String userId;
    private String nickname;
    private long time;
    private String localFilePath;
    private int state;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
