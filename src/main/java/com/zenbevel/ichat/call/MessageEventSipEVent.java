package com.zenbevel.ichat.call;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * EventBus payload of a call signal: number says which (100 / 110 invite to a voice / video
 * call, 101 / 111 invited, 102 / 112 accepted, 8989 from a notification), touserid the other
 * side, message the call message it came with.
 */
public class MessageEventSipEVent {
    public final int number;
    public final String touserid;
    public final ChatMessage message;

    public MessageEventSipEVent(int number, String touserid, ChatMessage message) {
        this.number = number;
        this.touserid = touserid;
        this.message = message;
    }
}
