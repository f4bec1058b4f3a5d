/*
 * Carries whether a user has joined and that user's id, in public mutable fields.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventJoinState {
    public boolean isJoined;
    public String userId;

    public MessageEventJoinState(boolean isJoined, String userId) {
        this.isJoined = isJoined;
        this.userId = userId;
    }
}
