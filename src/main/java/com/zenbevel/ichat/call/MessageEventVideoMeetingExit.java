/*
 * Immutable message object holding an int event code and a voicejid string.
 */
package com.zenbevel.ichat.call;

public class MessageEventVideoMeetingExit {
    public final int event;
    public final String voicejid;
    public MessageEventVideoMeetingExit(int event,String voicejid){
        this.event = event;
        this.voicejid = voicejid;
    }
}
