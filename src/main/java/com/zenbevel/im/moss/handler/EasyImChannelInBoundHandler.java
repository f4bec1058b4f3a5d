package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.protocol.Packet;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Base of the single-instance response handlers: hands each packet of type T to handleResponse.
 */
@ChannelHandler.Sharable
public abstract class EasyImChannelInBoundHandler<T extends Packet> extends SimpleChannelInboundHandler<T> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, T packet) throws Exception {
        handleResponse(ctx, packet);
    }

    protected abstract void handleResponse(ChannelHandlerContext ctx, T packet);
}
