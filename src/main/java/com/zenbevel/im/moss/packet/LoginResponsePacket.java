/*
 * The server's reply to a login. It adds a user id to the fields of BaseResponsePacket, and its
 * command is always LOGIN_RESPONSE.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;

public class LoginResponsePacket extends BaseResponsePacket {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Byte getCommand() {
        return Command.LOGIN_RESPONSE;
    }
}
