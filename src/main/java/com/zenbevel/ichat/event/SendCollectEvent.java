package com.zenbevel.ichat.event;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * Asks the open chat to send a collected item; chatMessage names the receiver.
 */
public class SendCollectEvent {
    public final ChatMessage chatMessage;

    public SendCollectEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
