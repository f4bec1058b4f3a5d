/*
 * Immutable message object holding a single int event code.
 */
package com.zenbevel.ichat.call;

public class MessageEventBackhangup {
    public final int event;

    public MessageEventBackhangup(int event) {
        this.event = event;
    }
}
