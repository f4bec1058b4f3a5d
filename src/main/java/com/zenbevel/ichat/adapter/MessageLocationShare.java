package com.zenbevel.ichat.adapter;

/**
 * A location-sharing message arrived; messageType is its chat message type (153 ends the
 * sharing).
 */
public class MessageLocationShare {
    private final int messageType;

    public MessageLocationShare(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
