/*
 * Carries one boolean flag, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventBG {
    public final boolean flag;
    public MessageEventBG(boolean event) {
        this.flag = event;
    }
}
