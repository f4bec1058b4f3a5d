/*
 * Asks the server to create a group from the listed member ids. getCommand always returns
 * CREATE_GROUP_REQUEST, which PacketCodeC writes into the header to tag the body.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.protocol.Packet;

import java.util.List;

public class CreateGroupRequestPacket extends Packet {

    /**
     * The member user ids, stored as the list reference passed to the setter.
     */
    private List<String> userIdList;

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    @Override
    public Byte getCommand() {
        return Command.CREATE_GROUP_REQUEST;
    }
}
