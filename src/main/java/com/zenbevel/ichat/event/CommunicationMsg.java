package com.zenbevel.ichat.event;

/**
 * Posted when the contact list changed (friend added, deleted, blacklisted, renamed); msg says
 * what happened, "change" for all current senders.
 */
public class CommunicationMsg {
    public final String msg;

    public CommunicationMsg(String msg) {
        this.msg = msg;
    }
}
