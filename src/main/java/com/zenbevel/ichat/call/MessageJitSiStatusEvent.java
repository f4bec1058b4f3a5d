package com.zenbevel.ichat.call;

/**
 * EventBus payload about the Jitsi call state; object carries the status code (an Integer,
 * 256: the call ended and the share choice should open again).
 */
public class MessageJitSiStatusEvent {
    public final Object object;

    public MessageJitSiStatusEvent(Object object) {
        this.object = object;
    }
}
