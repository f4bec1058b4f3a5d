/*
 * Carries a refresh type and a friend's user id in public fields that stay mutable after
 * construction.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventFriendUpdate {
    public int refreshType;
    public String friendUserId;

    public MessageEventFriendUpdate(int refreshType,String friendUserId) {
        this.friendUserId = friendUserId;
        this.refreshType = refreshType;
    }
}
