/*
 * Carries a chat message, its target id and whether that target is a group, all final and set
 * together at construction.
 */
package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

public class MessageSendChat {
    public final boolean isGroup;
    public final String toUserId;
    public final ChatMessage chat;

    public MessageSendChat(boolean isGroup, String toUserId, ChatMessage chat) {
        this.toUserId = toUserId;
        this.chat = chat;
        this.isGroup = isGroup;
    }
}
