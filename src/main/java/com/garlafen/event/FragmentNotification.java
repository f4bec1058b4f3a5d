package com.garlafen.event;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * Posted when a mall or news system message arrived; carries the message.
 */
public class FragmentNotification {
    private ChatMessage chatMessage;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public FragmentNotification(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
