/*
 * Gives a test one IM connection, a Netty channel on its own single-thread event loop that runs
 * the magic-number validator, the packet codec and one inbound handler. logIn connects, sends a
 * login request with a token issued by the server's store, and blocks until the login response
 * comes back. The handler then writes a receipt for each chat message or signal and queues it in
 * received, where next finds it by type. send writes packets from the test thread, and close
 * releases the channel and the loop.
 */
package com.zenbevel.ichat.call;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.packet.SignalPacket;
import com.zenbevel.im.moss.protocol.Packet;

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
 * The other user's phone in a call: the project's IM codec on a connection to the stand-in's IM
 * server, logged in with a token of the stand-in. It sends chat messages and call signals as the
 * app builds them, keeps what arrives and acknowledges each chat message and signal to the
 * server, as the app's client does.
 */
final class CallPeer implements AutoCloseable {

    /**
     * One thread serves this peer's only channel; close shuts the group down with it.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Filled on the event-loop thread and drained by next on the test thread; the blocking queue
     * carries messages between the two.
     */
    private final BlockingQueue<ChatMessage> received = new LinkedBlockingQueue<>();
    final Account user;
    private Channel channel;

    private CallPeer(Account user) {
        this.user = user;
    }

    static CallPeer logIn(StandInServer server, Account user) throws InterruptedException {
        CallPeer c = new CallPeer(user);
        // Only the login step reads this queue; any later login responses land here unread.
        BlockingQueue<LoginResponsePacket> login = new LinkedBlockingQueue<>();
        c.channel = new Bootstrap().group(c.group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new MagicNumValidator(), new PacketCodecHandler(), new SimpleChannelInboundHandler<Packet>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                if (packet instanceof LoginResponsePacket) {
                                    login.add((LoginResponsePacket) packet);
                                } else if (packet instanceof ChatMessagePacket || packet instanceof SignalPacket) {
                                    ChatMessage ack = new ChatMessageReceiptPacket();
                                    // The receipt command follows the packet's kind: a
                                    // SignalPacket gets SIGNAL_MESSAGE_RECEIPT, anything else
                                    // MESSAGE_RECEIPT.
                                    ack.setCommand(packet instanceof SignalPacket ? Command.SIGNAL_MESSAGE_RECEIPT : Command.MESSAGE_RECEIPT);
                                    ack.setTo("99999");
                                    ack.setContent(((ChatMessage) packet).getMessageId());
                                    ctx.writeAndFlush(ack);
                                    // The receipt is handed to the channel before the packet is
                                    // queued, so a message next returns has already been
                                    // acknowledged.
                                    c.received.add((ChatMessage) packet);
                                }
                            }
                        });
                    }
                }).connect(server.host(), server.imPort()).sync().channel();
        LoginRequestPacket request = new LoginRequestPacket();
        request.setUserId(user.userId);
        request.setFrom(user.userId);
        request.setSerialNo("peer-" + user.userId);
        // The token is issued for this user with the same serial number the request carries.
        request.setAccessToken(server.store().tokens.issue(user.userId, false, "peer-" + user.userId).value);
        c.channel.writeAndFlush(request);
        // With no response within 15 seconds, answer is null and the assertion fails the login.
        LoginResponsePacket answer = login.poll(15, TimeUnit.SECONDS);
        assertTrue("the peer's IM login", answer != null && answer.success());
        return c;
    }

    /** A chat message (command CHAT_MESSAGE) or a call signal (SIGNAL) of this type to toUserId, as SendMessageHelper builds one. */
    ChatMessage send(Byte command, String toUserId, int type, String content) {
        ChatMessage m = command.equals(Command.SIGNAL) ? new SignalPacket() : new ChatMessagePacket();
        // A random UUID without its dashes, 32 hex characters, serves as both message id and
        // packet id, so the receipt's content matches either.
        String id = UUID.randomUUID().toString().replace("-", "");
        m.setMessageId(id);
        m.setPacketId(id);
        m.setCommand(command);
        m.setType(type);
        m.setContent(content);
        m.setFrom(user.userId);
        m.setFromUserId(user.userId);
        m.setFromUserName(user.nickName);
        m.setTo(toUserId);
        m.setToUserId(toUserId);
        m.setTimeSend(System.currentTimeMillis());
        return send(m);
    }

    /**
     * Writes the message as given; the caller must have set its fields.
     */
    ChatMessage send(ChatMessage m) {
        channel.writeAndFlush(m);
        return m;
    }

    /** The next chat message or signal of this type that arrives (the others are passed over). */
    ChatMessage next(int type) throws InterruptedException {
        // Polling in 100 ms steps keeps the 15-second deadline checked; messages of other types
        // are taken off the queue and dropped, so a later call never sees them.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ChatMessage m = received.poll(100, TimeUnit.MILLISECONDS);
            if (m != null && m.getType() == type) {
                return m;
            }
        }
        // assertNotNull on null always throws, so the return below is never reached.
        assertNotNull("no message of type " + type + " arrived", null);
        return null;
    }

    @Override
    public void close() {
        // The channel closes first, then the group stops with no quiet period and at most one
        // second to finish.
        channel.close().awaitUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
    }
}
