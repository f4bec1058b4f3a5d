package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * Receipt of a single chat message; content holds the acknowledged message id.
 * The command set on the message wins; without one it is MESSAGE_RECEIPT.
 */
public class ChatMessageReceiptPacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.MESSAGE_RECEIPT;
    }
}
