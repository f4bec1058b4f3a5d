/*
 * Immutable message object holding a single int event code.
 */
package com.zenbevel.ichat.call;

public class MessageEventMeetinvite {
    public final int event;
    public MessageEventMeetinvite(int event) {
        this.event = event;
    }
}
