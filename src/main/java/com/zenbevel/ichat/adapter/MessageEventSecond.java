package com.zenbevel.ichat.adapter;

/**
 * A request to comment on a moment: event names it ("pinglun"), id is the moment's position in the
 * list.
 */
public class MessageEventSecond {
    public final String event;
    public final int id;

    public MessageEventSecond(String event, int id) {
        this.event = event;
        this.id = id;
    }
}
