package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * Receipt of a room message; content holds the acknowledged message id.
 * The command set on the message wins; without one it is GROUP_MESSAGE_RECEIPT.
 */
public class GroupChatMessageReceiptPacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.GROUP_MESSAGE_RECEIPT;
    }
}
