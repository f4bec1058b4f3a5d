package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.protocol.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.List;

/**
 * Turns each frame cut by MagicNumValidator into a Packet, and each outgoing Packet into bytes.
 * A frame that does not decode (unknown command, bad body) is dropped.
 */
public class PacketCodecHandler extends MessageToMessageCodec<ByteBuf, Packet> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, List<Object> out) {
        out.add(PacketCodeC.getInstance().encode(ctx.alloc(), packet));
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf byteBuf, List<Object> out) {
        Packet packet = PacketCodeC.getInstance().decode(byteBuf);
        if (packet != null) {
            out.add(packet);
        }
    }
}
