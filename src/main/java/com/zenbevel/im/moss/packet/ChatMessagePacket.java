package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * A chat message from one user to another, in the ChatMessage body format.
 * The command set on the message wins; without one it is CHAT_MESSAGE.
 */
public class ChatMessagePacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.CHAT_MESSAGE;
    }
}
