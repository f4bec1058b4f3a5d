/*
 * Immutable message object with an event code, time length, user id and text; Main_preview posts
 * it with code 103 or 113 and time length 0.
 */
package com.zenbevel.ichat.call;

public class MessageEventGuaduan {
    public final int event;
    public final int timelen;
    public final String userid;
    public final String content;

    public MessageEventGuaduan(int event,int timelen,String userid,String content) {
        this.event = event;
        this.timelen = timelen;
        this.userid = userid;
        this.content = content;
    }
}
