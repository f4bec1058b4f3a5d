/*
 * Immutable message object holding three strings, userid, objid and content, all set once in the
 * constructor.
 */
package com.zenbevel.ichat.call;

public class MessageEventMuVoice_003 {
    public final String userid;
    public final String objid;
    public final String content;
    public MessageEventMuVoice_003(String userid,String objid,String content){
        this.userid = userid;
        this.objid = objid;
        this.content = content;
    }
}
