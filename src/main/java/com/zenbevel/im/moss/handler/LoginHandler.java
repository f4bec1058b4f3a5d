/*
 * Netty inbound handler built with a login message and the TCPClient, which it keeps in fields;
 * all instances share one socket logger created with the class.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.packet.BaseMsg;
import com.tormenia.baselib.utils.TLogUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class LoginHandler extends ChannelInboundHandlerAdapter {
    private static TLogUtils logger = TLogUtils.socketLog();
    private BaseMsg loginMsg;
    private TCPClient mTCPClient;

    public LoginHandler(BaseMsg msg, TCPClient client) {
        this.loginMsg = msg;
        mTCPClient=client;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
    }
}
