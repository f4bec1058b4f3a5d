/*
 * Plain serializable holder of six room fields, each with a getter and a setter. Nothing is
 * checked or derived, so values stay exactly as the caller or deserializer set them, including
 * null strings and a zero timeSend.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The short description of a room that is sent to members in a room invitation.
 */
public class MucRoomSimple implements Serializable {
    private String id;
    private String jid;
    private String name;
    private String desc;
    private String userId;
    /**
     * Defaults to 0 until set; this class does not fix its unit.
     */
    private long timeSend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

}
