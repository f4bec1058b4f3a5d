/*
 * Handles receipts for group chat messages through one shared instance created at class load. Each
 * receipt is logged with its room id, type and content and is then handed to the TCPClient receive
 * listener.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket;

import io.netty.channel.ChannelHandlerContext;

public class GroupMessageResponseHandler extends EasyImChannelInBoundHandler<GroupChatMessageReceiptPacket> {
    private static GroupMessageResponseHandler instance;

    private GroupMessageResponseHandler() {
    }

    static {
        // Private constructor plus eager creation give every caller of getInstance the same
        // object.
        instance = new GroupMessageResponseHandler();
    }

    public static GroupMessageResponseHandler getInstance() {
        return instance;
    }

    @Override
    protected void handleResponse(ChannelHandlerContext ctx, GroupChatMessageReceiptPacket groupChatMessageReceiptPacket) {
        ULog.d("收到群聊{}的消息回执：{}-->{}", groupChatMessageReceiptPacket.getRoomId(), groupChatMessageReceiptPacket.getType(), groupChatMessageReceiptPacket.getContent());
        TCPClient.getInstance().getReceiveListener().receive(groupChatMessageReceiptPacket);
    }
}
