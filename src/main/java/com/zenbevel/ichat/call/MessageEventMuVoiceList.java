/*
 * Immutable message object holding a list of strings and a room JID; the constructor parameter
 * romjid is stored in roomjid.
 */
package com.zenbevel.ichat.call;

import java.util.List;

public class MessageEventMuVoiceList {
    public final List<String> event;
    public final String roomjid;

    public MessageEventMuVoiceList(List<String> event,String romjid) {
        this.event = event;
        this.roomjid = romjid;
    }
}
