package com.zenbevel.im.moss.packet;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;

/**
 * Call signalling (invite, accept, busy, hang up) in the ChatMessage body format.
 * The command set on the message wins; without one it is SIGNAL.
 */
public class SignalPacket extends ChatMessage {

    @Override
    public Byte getCommand() {
        Byte command = super.getCommand();
        return command != null ? command : Command.SIGNAL;
    }
}
