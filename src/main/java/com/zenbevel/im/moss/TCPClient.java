/*
 * Runs a single Netty TCP connection to the IM server on Android through a process-wide instance
 * created by initialize(). Connect, send, close and heartbeat work is posted to a private
 * HandlerThread. Connect results arrive on Netty's one-thread event loop, so connection state
 * lives in volatile fields shared by both threads. Callers call initialize(), then init(Option) to
 * copy the server address, then start() to build the thread and bootstrap; before start() every
 * posted task is dropped with a log line. Listeners hear of connection progress and of each
 * outgoing packet.
 */
package com.zenbevel.im.moss;

import android.os.Handler;
import android.os.HandlerThread;

import com.zenbevel.im.moss.callback.Listener;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.handler.ClientHandler;
import com.zenbevel.im.moss.handler.LoginResponseHandler;
import com.zenbevel.im.moss.handler.LogoutResponseHandler;
import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.HeartBeatPacket;
import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.util.ChannelUtil;
import com.google.gson.Gson;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeUnit;

public class TCPClient {
    protected Listener.ConnectListener connectListener;
    protected Listener.ReceiveListener receiveListener;
    protected Listener.MessageListener messageListener;
    /**
     * Written on the Netty event loop when a connect completes and read on the handler thread,
     * hence volatile.
     */
    private volatile boolean isConnected;
    private static TCPClient instance;
    private static boolean isInitialized = false;
    private Bootstrap bootstrap;
    /**
     * Set only after a successful connect; checked on the handler thread before reuse or send.
     */
    private volatile Channel channel;
    private NioEventLoopGroup group;
    /**
     * Seconds to wait after a failed connect before reporting disconnected.
     */
    private int reconnectTime = DEFAULT_RECONNECT_TIME;

    private volatile boolean isStopped;

    private static final int DEFAULT_RECONNECT_TIME = 10;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Defaults used until init(Option) overwrites them; connect reads them when its posted task
     * runs, not when connect() is called.
     */
    private String host = "127.0.0.1";
    private int port = 8888;
    private String userId = "10000060";
    private String deviceId;

    private TCPClient() {
    }

    public static void initialize() {
        instance = new TCPClient();
        isInitialized = true;
    }

    /**
     * close() is only queued on the handler thread, so the instance is dropped here before the
     * channel and threads are actually shut down; getInstance() throws from this point on.
     */
    public static void destroyed(){
        if (!isInitialized()) {
            return;
        }
        instance.close();
        instance = null;
        isInitialized = false;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static TCPClient getInstance() {
        if (!isInitialized()) {
            throw new RuntimeException("Please call the initialization function first ");
        }
        return instance;
    }

    /**
     * Before start() handler is null, so the task is dropped with a log line rather than run.
     */
    public void post(Runnable runnable) {
        if (handler == null || runnable == null) {
            ULog.d("tcp post(),handler is null or runnable is null");
            return;
        }
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long time) {
        if (handler == null || runnable == null) {
            ULog.d("tcp postDelayed(),handler is null or runnable is null");
            return;
        }
        handler.postDelayed(runnable, time);
    }

    public void cancel(Runnable runnable) {
        if (handler == null || runnable == null) {
            ULog.d("tcp cancel(),handler is null or runnable is null");
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public void setConnectListener(Listener.ConnectListener listener) {
        this.connectListener = listener;
    }

    public Listener.ConnectListener geConnectListener() {
        return connectListener;
    }

    public void setReceiveListener(Listener.ReceiveListener listener) {
        this.receiveListener = listener;
    }

    public Listener.ReceiveListener getReceiveListener() {
        return receiveListener;
    }

    public Listener.MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(Listener.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public void setConnected(boolean isConnented) {
        this.isConnected = isConnented;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Must precede start() or connect() to affect the next attempt; a null userId makes heartbeats
     * carry an empty sender.
     */
    public void init(Option option) {
        this.host = option.host;
        this.port = option.port;
        this.userId = option.userId;
        this.deviceId = option.deviceId;
    }

    /**
     * Builds the handler thread and bootstrap once; a second call while the thread exists logs an
     * error but still triggers connect().
     */
    public void start() {
        isStopped = false;
        if (handlerThread == null) {
            handlerThread = new HandlerThread("netty_thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            bootstrap = new Bootstrap();
            // One I/O thread, so connect listeners and the scheduled failure notice run one after
            // another on it.
            group = new NioEventLoopGroup(1);

            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            bootstrap
                    .group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel channel) {
                            // Inbound events pass these handlers in the order they are added, so
                            // the validator sees data before the codec.
                            channel.pipeline().addLast(new MagicNumValidator());
                            channel.pipeline().addLast(new PacketCodecHandler());
                            channel.pipeline().addLast(new LoginResponseHandler());
                            channel.pipeline().addLast(new LogoutResponseHandler());
                            channel.pipeline().addLast(new ClientHandler());
                        }
                    });
        } else {
            ULog.e("This handler thread is not null");
        }
        connect();

    }

    /**
     * Runs on the handler thread. An already active channel makes it a no-op; an inactive leftover
     * channel is closed before a new attempt.
     */
    public void connect() {
        post(() -> {
            if (channel != null && channel.isActive()) {
                return;
            }

            if (isConnected)
                ULog.e("client is already connected !!!");

            if (geConnectListener() != null) {
                geConnectListener().connecting();
            }

            if (channel != null) {
                channel.close();
            }
            ULog.e("connect host:" + host + ",port:" + port + ",userId:" + userId);
            // This listener runs on the Netty event loop, not the handler thread.
            bootstrap.connect(host, port).addListener((ChannelFutureListener) future -> {
                // close() may have run while the attempt was pending; the loop is then shut down
                // instead of publishing the new channel.
                if (isStopped) {
                    ULog.e("tcp is stopped");
                    future.channel().eventLoop().shutdownGracefully();
                    return;
                }
                if (future.isSuccess()) {
                    ULog.d("connect to server success!");
                    isConnected = true;
                    channel = future.channel();
                    if (geConnectListener() != null) {
                        geConnectListener().connected();
                    }
                } else {
                    ULog.e("Failed to connect to server, try connect after " + reconnectTime + "s");
                    isConnected = false;
                    // No new connect is made here: after reconnectTime seconds (10 by default) the
                    // listener's disconnected() is called, unless a connection succeeded meanwhile
                    // or the client was stopped.
                    future.channel().eventLoop().schedule(() -> {
                        if (isConnected) {
                            ULog.d("already connected to server");
                            return;
                        }
                        if (isStopped) {
                            ULog.e("tcp is stopped");
                            future.channel().eventLoop().isShutdown();
                            return;
                        }
                        isConnected = false;
                        if (geConnectListener() != null) {
                            geConnectListener().disconnected();
                        }
                    }, reconnectTime, TimeUnit.SECONDS);
                }
            });
        });
    }

    /**
     * Writes on the caller's thread; packets are dropped with a log when there is no channel or it
     * is inactive, for example between a failed attempt and the next connect.
     */
    public void sendSynMsg(Packet packet) {
        if (packet == null || channel == null) {
            ULog.e("send(),packet is null or channel is null");
            return;
        }
        if (!channel.isActive()) {
            ULog.e("send, channel is not active");
            return;
        }
        // The listener gets the packet as JSON with a fixed prefix before the write, so it sees it
        // even if the write later fails.
        String msgJson = "send message:" + new Gson().toJson(packet);
        if (getMessageListener() != null) {
            getMessageListener().onSendMessage(msgJson);
        }
        ChannelUtil.writeAndFlush(channel, packet);
    }

    /**
     * Queues the send on the handler thread so it runs after any connect or close task posted
     * before it.
     */
    public void sendMsg(Packet packet) {
        post(() -> {
            sendSynMsg(packet);
        });
    }

    /**
     * Runs on the handler thread: marks the client stopped so late connect results and heartbeats
     * stop, then releases the channel, the event loop group and the handler thread itself.
     */
    public void close() {
        post(() -> {
            isStopped = true;
            if (channel == null) {
                ULog.e("close(), channel is null");
            } else {
                channel.close();
                channel = null;
            }
            if (group != null) {
                group.shutdownGracefully();
                group = null;
            }
            handler.removeCallbacks(null);
            handlerThread.quitSafely();
            handlerThread = null;
        });
    }

    // Re-enters the heartbeat loop each time it runs
    private final Runnable heatBeatRun = () -> startHeatBeatLoop();

    /**
     * timeSend is whole seconds since the epoch, so 1234567 ms gives 1234; the packet goes through
     * the handler thread like any other message.
     */
    public void sendHeatBeat() {
        HeartBeatPacket packet = new HeartBeatPacket();
        packet.setTimeSend(System.currentTimeMillis() / 1000);
        packet.setCommand(Command.HEART_BEAT);
        packet.setFrom(userId !=null ? userId : "");
        packet.setSerialNo(deviceId);
        packet.setTo("");
        sendMsg(packet);
    }

    /**
     * Each run sends one heartbeat and reschedules itself 30000 ms (30 s) later; cancelling first
     * keeps only one run pending even if this is called again from outside. The loop ends once
     * isStopped is set or the client is destroyed.
     */
    public void startHeatBeatLoop() {
        if (!isInitialized() || isStopped) {
            return;
        }
        sendHeatBeat();
        cancel(heatBeatRun);
        postDelayed(heatBeatRun, 30000);
    }
}
