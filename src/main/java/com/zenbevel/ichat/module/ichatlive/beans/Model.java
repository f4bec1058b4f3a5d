package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * A live room socket message: command, room, client and body (LoginRoom's fields, same JSON).
 */
public class Model extends LoginRoom {

    public Model(String cmd, String roomid, String clientid) {
        setCmd(cmd);
        setRoomid(roomid);
        setClientid(clientid);
    }
}
