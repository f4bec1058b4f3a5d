/*
 * A Serializable holder for one red packet, with no logic of its own; type and status are plain
 * int codes that nothing here interprets or checks.
 */
package com.zenbevel.ichat.bean.redpacket;

import java.io.Serializable;

/**
 * A red packet (money gift) sent in a chat, with its kind (type) and state (status) as the
 * server gives them; the chat message of the packet carries both.
 */
public class RedPacket implements Serializable {
    private String id;
    private String userId;
    /**
     * The room the packet was sent in, given as a jid.
     */
    private String roomJid;
    private String greetings;
    private int type;
    private int status;
    /**
     * money is a double and count an int, both stored as given; nothing here ties money to count
     * or checks that either is positive.
     */
    private double money;
    private int count;
    /**
     * A long stored as given; no unit or range is enforced here.
     */
    private long sendTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

}
