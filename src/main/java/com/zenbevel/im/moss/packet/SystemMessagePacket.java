package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * A message from a system account (new friend, notices, ...).
 * The command set on the message wins; without one it is SYSTEM_MESSAGE.
 */
public class SystemMessagePacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.SYSTEM_MESSAGE;
    }
}
