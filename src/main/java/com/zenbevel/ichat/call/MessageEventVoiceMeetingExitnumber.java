/*
 * Immutable message object holding a single voicejid string.
 */
package com.zenbevel.ichat.call;

public class MessageEventVoiceMeetingExitnumber {
    public final  String voicejid;

    public MessageEventVoiceMeetingExitnumber(String voicejid) {
        this.voicejid = voicejid;
    }
}
