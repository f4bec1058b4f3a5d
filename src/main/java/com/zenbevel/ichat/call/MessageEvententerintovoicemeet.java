/*
 * Immutable message object holding a single string in its event field.
 */
package com.zenbevel.ichat.call;

public class MessageEvententerintovoicemeet {
    public final String event;

    public MessageEvententerintovoicemeet(String event) {
        this.event = event;
    }
}
