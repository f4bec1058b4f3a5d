/*
 * Carries one URL string, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventRequert {
    public final String url;

    public MessageEventRequert(String url) {
        this.url = url;
    }
}
