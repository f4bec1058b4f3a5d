/*
 * Immutable message object holding a single string in its event field.
 */
package com.zenbevel.ichat.call;

public class MessageEvententerintovideomeet {
    public final String event;

    public MessageEvententerintovideomeet(String event) {
        this.event = event;
    }
}
