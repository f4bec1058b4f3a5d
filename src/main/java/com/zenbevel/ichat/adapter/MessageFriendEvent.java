package com.zenbevel.ichat.adapter;

/**
 * Immutable event carrying one boolean that is fixed at construction; or, from FriendHelper, the
 * kind of change of a friend (1: put on the blacklist) and that friend's user id.
 */
public class MessageFriendEvent {
    public final boolean bool;
    public final int type;
    public final String userId;

    public MessageFriendEvent(boolean bools) {
        this.bool = bools;
        this.type = 0;
        this.userId = null;
    }

    public MessageFriendEvent(int type, String userId) {
        this.bool = true;
        this.type = type;
        this.userId = userId;
    }
}
