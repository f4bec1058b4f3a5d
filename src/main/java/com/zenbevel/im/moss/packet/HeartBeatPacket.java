/*
 * Keeps the connection alive. Its only own field is the send time, and getCommand always returns
 * HEART_BEAT, so the codec tags it without any setup.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.protocol.Packet;

/**
 * Sent every 30 s while connected; timeSend is in seconds.
 */
public class HeartBeatPacket extends Packet {

    private long timeSend;

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    @Override
    public Byte getCommand() {
        return Command.HEART_BEAT;
    }
}
