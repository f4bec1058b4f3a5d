package com.garlafen.common.websocket.model;

import com.garlafen.common.websocket.message.Cmd;

/**
 * A frame of the web socket IM that carries a message: its id and content (for a receipt, the id of the acknowledged message).
 */
public class TChatMessage extends Cmd {
    private String messageId;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommand(int command) {
        setCommand((byte) command);
    }
}
