/*
 * Immutable message object holding a single int event code.
 */
package com.zenbevel.ichat.call;

public class MessageEventBackcancleMain {
    public final int event;
    public MessageEventBackcancleMain(int event) {
        this.event = event;
    }
}
