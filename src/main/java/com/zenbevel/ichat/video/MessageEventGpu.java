/*
 * Holds one event string, fixed at construction and publicly readable.
 */
package com.zenbevel.ichat.video;

public class MessageEventGpu {

    public final String event;

    public MessageEventGpu(String event) {
        this.event = event;
    }
}
