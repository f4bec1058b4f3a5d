package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.protocol.Packet;

/**
 * Sent by the server when the same user logs in on another device (serialNo names that device).
 */
public class ConflictPacket extends Packet {

    @Override
    public Byte getCommand() {
        return Command.CONFLICT;
    }
}
