/*
 * Carries one event string, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventsendMsgfail {
    public final String event;
    public MessageEventsendMsgfail(String event) {
        this.event = event;
    }
}
