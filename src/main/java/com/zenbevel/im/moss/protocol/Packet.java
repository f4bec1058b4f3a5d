package com.zenbevel.im.moss.protocol;

import com.zenbevel.im.moss.packet.BaseMsg;

/**
 * One unit of the IM TCP protocol. PacketCodeC writes the header (magic, version, serializer,
 * command, from, to, platform, length) from these members and the packet itself as the body.
 * serialNo is the id of the sending device.
 */
public abstract class Packet extends BaseMsg {

    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
