/*
 * Immutable event carrying one string, set once through the constructor into a public final field.
 */
package com.zenbevel.ichat.bean;

public class MessageEventVoicemeetresult {
    public final String event;

    public MessageEventVoicemeetresult(String ret) {
        this.event = ret;
    }
}
