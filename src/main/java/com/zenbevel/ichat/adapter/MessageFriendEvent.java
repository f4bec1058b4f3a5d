package com.zenbevel.ichat.adapter;

/**
 * Immutable event carrying one boolean that is fixed at construction.
 */
public class MessageFriendEvent {
    public final boolean bool;

    public MessageFriendEvent(boolean bools) {
        this.bool = bools;
    }
}
