package com.zenbevel.ichat.adapter;

/**
 * A request to comment on a moment: event names it ("pinglun"), id is the moment's message id
 * (the messageId the comment is sent for).
 */
public class MessageEventSecond {
    public final String event;
    public final String id;

    public MessageEventSecond(String event, String id) {
        this.event = event;
        this.id = id;
    }
}
