package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * number is final, while chatMessage can still be reassigned after construction.
 */
public class MessageEventshuaxinfaxian {
    public final int number;
    public ChatMessage chatMessage;
    public MessageEventshuaxinfaxian(int event,ChatMessage msg) {
        this.number = event;
        chatMessage = msg;
    }
}
