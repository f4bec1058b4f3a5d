package com.zenbevel.ichat.module.ichatlive.beans;

import com.google.gson.Gson;

/**
 * The live room socket message that joins a room: cmd "register", the room and the client.
 */
public class LoginRoom {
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

    /** The JSON form sent over the live room socket. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
