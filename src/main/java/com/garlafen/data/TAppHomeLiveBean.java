/*
 * Describes the live room linked from a home page item: its room id, title, cover image and usrNo,
 * all strings that stay null until set, on top of the fields BaseBean adds.
 */
package com.garlafen.data;

import com.briribex.common.bean.BaseBean;

/**
 * The live entry of a home page item.
 */
public class TAppHomeLiveBean extends BaseBean {
    private String roomId;
    private String title;
    private String cover;
    private String usrNo;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUsrNo() {
        return usrNo;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }
}
