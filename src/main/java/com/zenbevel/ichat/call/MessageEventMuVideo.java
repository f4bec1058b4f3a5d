/*
 * Immutable message object that wraps a single ChatMessage in its event field.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.bean.message.ChatMessage;

public class MessageEventMuVideo {
    public final ChatMessage event;

    public MessageEventMuVideo(ChatMessage event) {
        this.event = event;
    }
}
