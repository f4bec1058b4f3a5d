package com.zenbevel.ichat.module.ichatlive.beans;

import com.google.gson.Gson;

/**
 * A live room socket message: command, room, client and body.
 */
public class Model {
    private String cmd;
    private String roomid;
    private String clientid;
    private String msg;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Model(String cmd, String roomid, String clientid) {
        this.cmd = cmd;
        this.roomid = roomid;
        this.clientid = clientid;
    }

    /** The JSON form sent over the live room socket. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
