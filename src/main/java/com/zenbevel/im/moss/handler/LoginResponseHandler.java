/*
 * Reports the login reply: it logs success, or logs failure along with the packet as JSON, then
 * passes the packet to the TCPClient receive listener in both cases.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.callback.Listener;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.util.JSON;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class LoginResponseHandler extends SimpleChannelInboundHandler<LoginResponsePacket> {
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, LoginResponsePacket loginResponsePacket) {
        if (loginResponsePacket.success()) {
            ULog.i("login success!");
        } else {
            ULog.i("login failed!-->" + JSON.toJSONString(loginResponsePacket));
        }
        // Failed logins are forwarded too, so the receive listener must check success() itself.
        TCPClient.getInstance().getReceiveListener().receive(loginResponsePacket);
        Listener.MessageListener messageListener = TCPClient.getInstance().getMessageListener();
        if (messageListener != null) {
            // Sent only when a message listener is registered; the text puts a ">> " prefix before
            // the JSON.
            messageListener.onReceivedMessage(">> response from server: " + JSON.toJSONString(loginResponsePacket));
        }
    }
}
