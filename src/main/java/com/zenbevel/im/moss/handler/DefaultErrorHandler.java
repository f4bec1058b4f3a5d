/*
 * Logs each error packet from the server as JSON and passes it to the TCP client's receive
 * listener.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.DefaultErrorPacket;
import com.zenbevel.im.moss.util.JSON;

import io.netty.channel.ChannelHandlerContext;

public class DefaultErrorHandler extends EasyImChannelInBoundHandler<DefaultErrorPacket> {
    private static DefaultErrorHandler instance;

    public static DefaultErrorHandler getInstance() {
        return instance;
    }

    private DefaultErrorHandler() {
    }

    static {
        // One instance is built when the class loads and is shared by every channel.
        instance = new DefaultErrorHandler();
    }

    @Override
    protected void handleResponse(ChannelHandlerContext ctx, DefaultErrorPacket packet) {
        ULog.e("error from server: {}", JSON.toJSONString(packet));
        TCPClient.getInstance().getReceiveListener().receive(packet);
    }
}
