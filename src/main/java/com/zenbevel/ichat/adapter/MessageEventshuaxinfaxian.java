package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * number is final, while chatMessage can still be reassigned after construction.
 */
public class MessageEventshuaxinfaxian {
    public final int number;
    public ChatMessage chatMessage;
    /**
     * The praise or comment record saved for this message (the row the new-praise list shows).
     */
    public MyZan zan;
    public MessageEventshuaxinfaxian(int event,ChatMessage msg) {
        this.number = event;
        chatMessage = msg;
    }

    public MessageEventshuaxinfaxian(int event, ChatMessage msg, MyZan zan) {
        this(event, msg);
        this.zan = zan;
    }
}
