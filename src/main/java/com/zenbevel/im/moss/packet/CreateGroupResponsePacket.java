/*
 * The server's answer to a group creation request. It adds the new group's id and its member names
 * to the fields of BaseResponsePacket, and its command is always CREATE_GROUP_RESPONSE.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;

import java.util.List;

public class CreateGroupResponsePacket extends BaseResponsePacket {

    private String groupId;
    private List<String> userNames;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    @Override
    public Byte getCommand() {
        return Command.CREATE_GROUP_RESPONSE;
    }
}
