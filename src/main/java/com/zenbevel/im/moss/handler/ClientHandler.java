/*
 * Handles inbound packets and connection loss for the client channel. Each packet that reaches
 * channelRead0 goes to the TCPClient receive listener and, if one is registered, to its message
 * listener as a JSON string. When the channel goes inactive, it closes the context and posts a
 * task to TCPClient that clears the connected flag and schedules the connect listener's
 * disconnected callback three seconds later.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.callback.Listener;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.util.JSON;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientHandler extends SimpleChannelInboundHandler<Packet> {
    private static Map<Byte, SimpleChannelInboundHandler<? extends Packet>> handlerMap;

    static {
        handlerMap = new ConcurrentHashMap<>();
        handlerMap.put(Command.MESSAGE_RECEIPT, MessageResponseHandler.getInstance());
        handlerMap.put(Command.CREATE_GROUP_RESPONSE, CreateGroupResponseHandler.getInstance());
        handlerMap.put(Command.GROUP_MESSAGE_RECEIPT, GroupMessageResponseHandler.getInstance());
        handlerMap.put(Command.DEFAULT_ERROR, DefaultErrorHandler.getInstance());

    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Packet packet) {
        // The receive listener is called without a null check, so it must be set before packets
        // arrive; the message listener is optional.
        TCPClient.getInstance().getReceiveListener().receive(packet);
        Listener.MessageListener messageListener = TCPClient.getInstance().getMessageListener();
        if (messageListener != null) {
            messageListener.onReceivedMessage("response from server: " + JSON.toJSONString(packet));
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        ULog.i("与服务端连接断开，即将重连...");
        if (ctx != null) {
            ULog.d("Lost the TCP connection with the server.");
            ctx.close();
        }
        ULog.e("Delay to connect to server, try connect after 3s");
        // The flag change and the rescheduling run as a task posted to TCPClient, not directly
        // inside this Netty callback.
        TCPClient.getInstance().post(() -> {
            TCPClient.getInstance().setConnected(false);
            // The same delay_run instance is cancelled and then posted again with a 3000 ms delay,
            // so repeated inactive events reuse one runnable.
            TCPClient.getInstance().cancel(delay_run);
            TCPClient.getInstance().postDelayed(delay_run, 3000);
        });
    }

    /**
     * Notifies the connect listener of the disconnect; only the delayed post in channelInactive
     * runs it.
     */
    private final Runnable delay_run = () -> TCPClient.getInstance().geConnectListener().disconnected();
}
