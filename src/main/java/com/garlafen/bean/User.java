package com.garlafen.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenbevel.ichat.bean.AttentionUser;

import java.io.Serializable;

/**
 * The user of the new API: the app's User (same "user" table) plus what the new user service
 * adds: the relation to the logged-in user (friendInfo), teen mode, the invite link, the address
 * and, for accounts logged in on this device, whether face login is set up and the password
 * digest kept for the quick login.
 */
@DatabaseTable(tableName = "user")
public class User extends com.zenbevel.ichat.bean.User {

    @DatabaseField
    private int hasFaceid;
    @DatabaseField
    private String oPassword;

    private String address;
    private String inviteUrl;
    private AttentionUser friendInfo;
    private Teenager teenager;

    /**
     * 1 when face login is set up.
     */
    public int getHasFaceid() {
        return hasFaceid;
    }

    public void setHasFaceid(int hasFaceid) {
        this.hasFaceid = hasFaceid;
    }

    public String getoPassword() {
        return oPassword;
    }

    public void setoPassword(String oPassword) {
        this.oPassword = oPassword;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public AttentionUser getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(AttentionUser friendInfo) {
        this.friendInfo = friendInfo;
    }

    public Teenager getTeenager() {
        return teenager;
    }

    public void setTeenager(Teenager teenager) {
        this.teenager = teenager;
    }

    /**
     * The teen mode of the user: open is 1 while it is on.
     */
    public static class Teenager implements Serializable {
        private int open;
        /** 1 until the user has seen the teen-mode intro. */
        private int firstOpen;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public int getFirstOpen() {
            return firstOpen;
        }

        public void setFirstOpen(int firstOpen) {
            this.firstOpen = firstOpen;
        }
    }
}
