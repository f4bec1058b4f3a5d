package com.zenbevel.ichat.bean.message;

import java.io.Serializable;

/**
 * The time of the last message of one conversation (ts, in ms), as the server lists them to
 * decide which histories to fetch.
 */
public class TimeRoom implements Serializable {
    private String roomId;
    private String roomName;
    private String jid;
    private long ts;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
