package com.zenbevel.ichat.adapter;

/**
 * A general event: what happened (type) and its data, e.g. "net_change" with the network state or
 * "refreshFriends" with the web page's parameters.
 */
public class CommonEvent {
    public final String type;
    public final Object data;

    public CommonEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
