/*
 * Immutable message object holding an event code, a call number and an objectedid string, all set
 * once in the constructor.
 */
package com.zenbevel.ichat.call;

public class MessageEventMeetinginviteForvideo {
    public final int event;
    public final String callnumber;
    public final String objectedid;
    public MessageEventMeetinginviteForvideo(int event,String callnumber,String objectedid) {
        this.event = event;
        this.callnumber = callnumber;
        this.objectedid = objectedid;
    }

}
