package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * A meeting invitation in the chat was tapped: isauido is 0 for the audio meeting and 1 for the
 * video meeting of the message event.
 */
public class MessageEventClicAudioVideo {
    public final ChatMessage event;
    public final int isauido;

    public MessageEventClicAudioVideo(ChatMessage event, int isauido) {
        this.event = event;
        this.isauido = isauido;
    }
}
