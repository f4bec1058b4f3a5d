package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * An audio-translation call message arrived: number is its message type (130 invite, 131, 132
 * accepted, 133 hang-up, 134), fromUserId the inviter for 130, message the chat message.
 */
public class MessageAudioTranslate {
    public final int number;
    public final String fromUserId;
    public final ChatMessage message;

    public MessageAudioTranslate(int number, String fromUserId, ChatMessage message) {
        this.number = number;
        this.fromUserId = fromUserId;
        this.message = message;
    }
}
