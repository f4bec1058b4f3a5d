/*
 * Response packet that reports Command.LOGOUT_RESPONSE, the key PacketCodeC maps back to this
 * class.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;

public class LogoutResponsePacket extends BaseResponsePacket {

    @Override
    public Byte getCommand() {
        return Command.LOGOUT_RESPONSE;
    }

}
