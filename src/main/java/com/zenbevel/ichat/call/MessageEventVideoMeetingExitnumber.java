/*
 * Immutable message object holding a single voicejid string.
 */
package com.zenbevel.ichat.call;

public class MessageEventVideoMeetingExitnumber {
    public final String voicejid;
    public MessageEventVideoMeetingExitnumber(String voicejid){
        this.voicejid = voicejid;
    }
}
