package com.zenbevel.ichat.adapter;

/**
 * refreshType is reachable only through its accessors. friendUserId is public and also has a
 * setter.
 */
public class MessageEventUpdate {
    private int refreshType;
    public String friendUserId;

    public MessageEventUpdate(int refreshType,String friendUserId) {
        this.refreshType = refreshType;
        this.friendUserId = friendUserId;
    }

    /**
     * Asks the lists to reload as a whole: refresh type 0 for no user (a user that isn't found
     * reloads everything).
     */
    public MessageEventUpdate(boolean reloadAll) {
        this(0, "");
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
