/*
 * Carries one int number, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventHongdian {
    public final int number;
    public MessageEventHongdian(int event) {
        this.number = event;
    }
}
