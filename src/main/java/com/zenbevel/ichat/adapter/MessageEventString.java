/*
 * Carries one string in data, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventString {
    public final String data;
    public MessageEventString(String event) {
        this.data = event;
    }
}
