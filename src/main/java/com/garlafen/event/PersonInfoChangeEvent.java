/*
 * Event with a refresh type number and a friend user id, both set by the constructor and reachable
 * through getters and setters; the id field is also public.
 */
package com.garlafen.event;

public class PersonInfoChangeEvent {
    private int refreshType;
    public String friendUserId;

    public PersonInfoChangeEvent(int refreshType, String friendUserId) {
        this.refreshType = refreshType;
        this.friendUserId = friendUserId;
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
