/*
 * Wraps a single BaseMsg given at construction. The setter can replace it later, so code reading
 * getChatMessage sees the latest value.
 */
package com.garlafen.event;

import com.zenbevel.im.moss.packet.BaseMsg;

/**
 * 分发socket传过来的消息
 */
public class SocketMsgDispatchEvent {
    private BaseMsg chatMessage;

    public SocketMsgDispatchEvent(BaseMsg chatMessage) {
        this.chatMessage = chatMessage;
    }

    public BaseMsg getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(BaseMsg chatMessage) {
        this.chatMessage = chatMessage;
    }
}
