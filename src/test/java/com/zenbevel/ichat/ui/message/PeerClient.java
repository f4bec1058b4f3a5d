package com.zenbevel.ichat.ui.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.protocol.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import standin.server.StandInServer;
import standin.server.store.Account;

/**
 * The second user's phone: the project's IM codec (MagicNumValidator, PacketCodecHandler) on a
 * connection to the stand-in's IM server, logged in with a token of the stand-in. It sends chat
 * packets as the app builds them and keeps what arrives; each chat message that arrives is
 * acknowledged to the server, as the app's client does.
 */
final class PeerClient implements AutoCloseable {

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
    private final Account user;
    private Channel channel;
    /** The user's access token at the stand-in (its HTTP endpoints take it too). */
    String token;

    private PeerClient(Account user) {
        this.user = user;
    }

    /** Connects as user and waits for the IM login's answer. */
    static PeerClient logIn(StandInServer server, Account user) throws InterruptedException {
        PeerClient c = new PeerClient(user);
        c.channel = new Bootstrap().group(c.group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new MagicNumValidator(), new PacketCodecHandler(), new SimpleChannelInboundHandler<Packet>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                if (packet instanceof ChatMessagePacket) {
                                    ChatMessage ack = new ChatMessageReceiptPacket();
                                    ack.setCommand(Command.MESSAGE_RECEIPT);
                                    ack.setTo("99999");
                                    ack.setContent(((ChatMessagePacket) packet).getMessageId());
                                    ctx.writeAndFlush(ack);
                                }
                                c.received.add(packet);
                            }
                        });
                    }
                }).connect(server.host(), server.imPort()).sync().channel();
        LoginRequestPacket login = new LoginRequestPacket();
        login.setUserId(user.userId);
        login.setFrom(user.userId);
        login.setSerialNo("peer-" + user.userId);
        c.token = server.store().tokens.issue(user.userId, false, "peer-" + user.userId).value;
        login.setAccessToken(c.token);
        c.channel.writeAndFlush(login);
        LoginResponsePacket answer = c.next(LoginResponsePacket.class);
        assertTrue(answer.getReason(), answer.success());
        return c;
    }

    /** Sends a chat message of this type and content to toUserId. */
    ChatMessagePacket send(String toUserId, int type, String content) {
        return send(message(toUserId, type, content));
    }

    /** A chat message of this type and content to toUserId, built as SendMessageHelper builds one. */
    ChatMessagePacket message(String toUserId, int type, String content) {
        ChatMessagePacket m = new ChatMessagePacket();
        String id = UUID.randomUUID().toString().replace("-", "");
        m.setMessageId(id);
        m.setPacketId(id);
        m.setCommand(Command.CHAT_MESSAGE);
        m.setType(type);
        m.setContent(content);
        m.setFrom(user.userId);
        m.setFromUserId(user.userId);
        m.setFromUserName(user.nickName);
        m.setTo(toUserId);
        m.setToUserId(toUserId);
        m.setTimeSend(System.currentTimeMillis());
        return m;
    }

    ChatMessagePacket send(ChatMessagePacket m) {
        channel.writeAndFlush(m);
        return m;
    }

    /** The next chat message of this type that arrives (the others are passed over). */
    ChatMessagePacket next(int type) throws InterruptedException {
        ChatMessagePacket m;
        do {
            m = next(ChatMessagePacket.class);
        } while (m.getType() != type);
        return m;
    }

    /** The next packet of this class that arrives (those of other classes are passed over); the app runs meanwhile. */
    <T extends Packet> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Packet p = received.poll(20, TimeUnit.MILLISECONDS);
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        assertNotNull("no " + type.getSimpleName() + " arrived", null);
        return null;
    }

    /** A call of this user to an old-API path of the stand-in (form parameters, name then value). */
    String post(StandInServer server, String path, String... params) throws IOException {
        StringBuilder form = new StringBuilder("access_token=" + token);
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        channel.close().awaitUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
    }
}
