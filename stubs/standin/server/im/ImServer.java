// Part of the server stand-in (stubs/standin/server): the IM TCP side, speaking com.zenbevel.im.moss.
package standin.server.im;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.protocol.Packet;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The IM server: the app's own frame cutter (MagicNumValidator) and codec (PacketCodecHandler,
 * over PacketCodeC and its AES/JSON serializer) on each connection, then the packet handlers of
 * {@link ImHandlers}. A connection that sends what the codec refuses is closed.
 */
public class ImServer {

    private final ImHandlers handlers;
    private final ImSessions sessions;
    private final boolean verbose;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel server;

    public ImServer(ImHandlers handlers, ImSessions sessions, boolean verbose) {
        this.handlers = handlers;
        this.sessions = sessions;
        this.verbose = verbose;
    }

    /** Starts on port (0: a free one) and returns the port in use. */
    public int start(InetAddress address, int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new MagicNumValidator());
                        ch.pipeline().addLast(new PacketCodecHandler());
                        ch.pipeline().addLast(new Dispatcher());
                    }
                });
        server = bootstrap.bind(new InetSocketAddress(address, port)).sync().channel();
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        if (server != null) {
            server.close().awaitUninterruptibly();
            server = null;
        }
        if (workers != null) {
            workers.shutdownGracefully(0, 2, java.util.concurrent.TimeUnit.SECONDS).awaitUninterruptibly();
            workers = null;
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 2, java.util.concurrent.TimeUnit.SECONDS).awaitUninterruptibly();
            boss = null;
        }
    }

    private final class Dispatcher extends SimpleChannelInboundHandler<Packet> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Packet packet) throws Exception {
            boolean loggedIn = ImSessions.userOf(ctx.channel()) != null;
            ImHandlers.Handler handler = handlers.find(packet, loggedIn);
            if (verbose) {
                System.out.println("[stand-in] IM " + (loggedIn ? ImSessions.userOf(ctx.channel()) : "(not logged in)")
                        + " sent command " + packet.getCommand() + (handler == null ? " (not served)" : ""));
            }
            if (handler != null) {
                handler.handle(ctx.channel(), packet);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.unbind(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            if (verbose) {
                System.out.println("[stand-in] IM connection closed: " + cause);
            }
            sessions.unbind(ctx.channel());
            ctx.close();
        }
    }
}
