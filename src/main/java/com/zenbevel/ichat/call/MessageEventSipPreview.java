package com.zenbevel.ichat.call;

import com.zenbevel.ichat.bean.Friend;

/**
 * EventBus payload that starts the call screen from the ringing screen: 200 for a voice call,
 * 201 for a video call, with the caller and the caller's friend row.
 */
public class MessageEventSipPreview {
    public final int number;
    public final String userid;
    public final boolean isvoice;
    public final Friend friend;

    public MessageEventSipPreview(int number, String userid, boolean isvoice, Friend friend) {
        this.number = number;
        this.userid = userid;
        this.isvoice = isvoice;
        this.friend = friend;
    }
}
