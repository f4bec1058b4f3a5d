/*
 * Response packet whose getCommand returns Command.DEFAULT_ERROR.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;

public class DefaultErrorPacket extends BaseResponsePacket {

    @Override
    public Byte getCommand() {
        return Command.DEFAULT_ERROR;
    }

}
