/*
 * Handles one-to-one chat messages through a single instance created at class load. Each
 * ChatMessagePacket is logged with its sender id and content, then passed to the TCPClient receive
 * listener.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import io.netty.channel.ChannelHandlerContext;

public class MessageResponseHandler extends EasyImChannelInBoundHandler<ChatMessagePacket> {
    private static MessageResponseHandler instance;

    public static MessageResponseHandler getInstance() {
        return instance;
    }

    private MessageResponseHandler() {
    }

    static {
        // The private constructor plus eager creation keep exactly one instance.
        instance = new MessageResponseHandler();
    }

    @Override
    protected void handleResponse(ChannelHandlerContext ctx, ChatMessagePacket chatMessagePacket) {
        ULog.i("收到{}的消息：{}", chatMessagePacket.getFromUserId(), chatMessagePacket.getContent());
        TCPClient.getInstance().getReceiveListener().receive(chatMessagePacket);
    }
}
