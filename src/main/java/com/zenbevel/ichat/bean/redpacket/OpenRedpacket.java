/*
 * Holds the result of opening a red packet: the packet itself and one ReceiveItem for each person
 * who took a share. These are plain Serializable holders with no logic.
 */
package com.zenbevel.ichat.bean.redpacket;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet as opened: the packet and the list of who took what.
 */
public class OpenRedpacket implements Serializable {
    private RedPacket packet;
    /**
     * One entry per taker; null until setList is called.
     */
    private List<ReceiveItem> list;

    public RedPacket getPacket() {
        return packet;
    }

    public void setPacket(RedPacket packet) {
        this.packet = packet;
    }

    public List<ReceiveItem> getList() {
        return list;
    }

    public void setList(List<ReceiveItem> list) {
        this.list = list;
    }

    /**
     * One share taken: who took it (userId, userName), how much and when; every value is stored as
     * given, without checks.
     */
    public static class ReceiveItem implements Serializable {
        private String userId;
        private String userName;
        /**
         * The amount is kept as a double, exactly as set.
         */
        private double money;
        private long time;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
