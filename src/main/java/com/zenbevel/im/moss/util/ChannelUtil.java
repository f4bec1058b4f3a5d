/*
 * Encodes a packet into a ByteBuf with the shared PacketCodeC instance, then writes and flushes it
 * on a Netty channel.
 */
package com.zenbevel.im.moss.util;

import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.protocol.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

public class ChannelUtil {
    public static void writeAndFlush(Channel ch, Packet pkt) {
        ByteBuf buf = PacketCodeC.getInstance().encode(pkt);
        ch.writeAndFlush(buf);
    }
}
