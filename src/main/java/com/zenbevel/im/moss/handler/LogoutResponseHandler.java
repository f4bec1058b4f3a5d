/*
 * Handles the logout reply by logging the outcome, dumping failures with GsonUtil rather than the
 * JSON helper, and always forwarding the packet to the TCPClient receive listener.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.LogoutResponsePacket;
import com.tormenia.baselib.utils.GsonUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class LogoutResponseHandler extends SimpleChannelInboundHandler<LogoutResponsePacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, LogoutResponsePacket logoutResponsePacket) {
        if (logoutResponsePacket.success()) {
            ULog.i("I will logout soon!");
        } else {
            ULog.i("logout failed!-->" + GsonUtil.toJsonString(logoutResponsePacket));
        }
        // Runs for both outcomes, so listeners decide what a failed logout means.
        TCPClient.getInstance().getReceiveListener().receive(logoutResponsePacket);
    }
}
