package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * A room message; roomId names the room.
 * The command set on the message wins; without one it is GROUP_MESSAGE.
 */
public class GroupChatMessagePacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.GROUP_MESSAGE;
    }
}
