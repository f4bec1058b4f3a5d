package com.zenbevel.ichat.call.ngn.message;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * The call signal event under its older package name, as the IM service posts it. It is a
 * {@link com.zenbevel.ichat.call.MessageEventSipEVent}, so EventBus hands it to the subscribers
 * of that class.
 */
public class MessageEventSipEVent extends com.zenbevel.ichat.call.MessageEventSipEVent {

    public MessageEventSipEVent(int number, String touserid, ChatMessage message) {
        super(number, touserid, message);
    }
}
