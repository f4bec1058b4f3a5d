package com.zenbevel.im.moss.util;

import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.protocol.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

public class ChannelUtil {
    public static void writeAndFlush(Channel ch, Packet pkt) {
        byte[] bitys = PacketCodeC.getInstance().encode(pkt);
        ByteBuf buf = Unpooled.copiedBuffer(bitys);
        ch.writeAndFlush(buf);
    }
}
