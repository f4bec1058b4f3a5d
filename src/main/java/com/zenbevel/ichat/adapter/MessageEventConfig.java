/*
 * Carries one int flag, fixed when the event is built.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventConfig {
    public final int flag;
    public MessageEventConfig(int event) {
        this.flag = event;
    }
}
