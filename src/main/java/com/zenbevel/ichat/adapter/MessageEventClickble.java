/*
 * Carries one ChatMessage in a final field set at construction.
 */
package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

public class MessageEventClickble {
    public final ChatMessage event;

    public MessageEventClickble(ChatMessage event) {
        this.event = event;
    }
}
