/*
 * Immutable message object that wraps a single ChatMessage in its event field.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.bean.message.ChatMessage;

public class MessageEventMuVoice {
    public final ChatMessage event;
    public MessageEventMuVoice(ChatMessage event) {
        this.event = event;
    }

}
