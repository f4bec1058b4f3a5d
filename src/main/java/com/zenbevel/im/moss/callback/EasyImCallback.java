/*
 * Callback invoked with the Netty channel context and a typed packet.
 */
package com.zenbevel.im.moss.callback;

import io.netty.channel.ChannelHandlerContext;

public interface EasyImCallback<T> {
    void callback(ChannelHandlerContext ctx, T packet);
}
