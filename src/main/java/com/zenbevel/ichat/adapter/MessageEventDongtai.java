/*
 * Carries one string, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventDongtai {
    public final String event;

    public MessageEventDongtai(String event) {
        this.event = event;
    }
}
