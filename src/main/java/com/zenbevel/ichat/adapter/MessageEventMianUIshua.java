/*
 * Carries one int event, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventMianUIshua {
    public final int event;
    public MessageEventMianUIshua(int event) {
        this.event = event;
    }
}
