// Part of the server stand-in (stubs/standin/server): the web socket IM (com.garlafen.common.websocket),
// served with Java-WebSocket's server side.
package standin.server.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.Site;
import standin.server.store.Messages;
import standin.server.store.Tokens;

/**
 * The web socket IM at "/websocket" (the address the base config names as "newim"). Frames are the
 * JSON of the app's web socket messages, each with its "command" (com.garlafen.common.websocket.Command):
 * <ul>
 * <li>the opening handshake carries the app's common headers; its access_token names the user. A
 * missing or ended token closes the socket with the reason "INVALID_PERMISSION", on which the app
 * connects again with its current token. A second socket of the same user replaces the first.</li>
 * <li>HEART_BEAT (0): the socket is alive (its time is kept).</li>
 * <li>CHAT_MESSAGE (3) with "to" or "toUserId": kept in the message store, answered to the sender
 * with a MESSAGE_RECEIPT (4) whose content is the message id, and handed to the receiver's socket
 * (with "from" and "fromUserId" set to the sender) when the receiver is connected; otherwise it waits
 * in the store.</li>
 * <li>MESSAGE_RECEIPT (4) from a receiver (content: the message id): delivered.</li>
 * </ul>
 */
public class WsServer {

    static final int HEART_BEAT = 0;
    static final int CHAT_MESSAGE = 3;
    static final int MESSAGE_RECEIPT = 4;

    /** One connected user. */
    public static final class Session {
        public final String userId;
        /** The handshake's headers as the app sent them (platform, package, X-SOCKET-TYPE, ...). */
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public volatile long lastHeartBeat;
        final WebSocket socket;

        Session(String userId, WebSocket socket) {
            this.userId = userId;
            this.socket = socket;
        }
    }

    private final Site site;
    private final boolean verbose;
    private final Map<String, Session> byUser = new ConcurrentHashMap<>();
    private Server server;
    private volatile int port;

    public WsServer(Site site, boolean verbose) {
        this.site = site;
        this.verbose = verbose;
    }

    /** Starts on port (0: a free one) and returns the port in use. */
    public int start(InetAddress address, int port) throws InterruptedException {
        server = new Server(new InetSocketAddress(address, port));
        server.setReuseAddr(true);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the web socket server did not start");
        }
        this.port = server.getPort();
        return this.port;
    }

    public int port() {
        return port;
    }

    public void stop() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    /** The user's open socket, null when the user is not connected. */
    public Session session(String userId) {
        Session s = userId == null ? null : byUser.get(userId);
        return s != null && s.socket.isOpen() ? s : null;
    }

    private void opened(WebSocket socket, ClientHandshake handshake) {
        Tokens.Token token = site.store.tokens.get(handshake.getFieldValue("access_token"));
        if (!"/websocket".equals(handshake.getResourceDescriptor()) || token == null || token.tourist) {
            socket.close(CloseFrame.POLICY_VALIDATION, "INVALID_PERMISSION");
            return;
        }
        Session s = new Session(token.userId, socket);
        for (java.util.Iterator<String> it = handshake.iterateHttpFields(); it.hasNext(); ) {
            String name = it.next();
            s.headers.put(name, handshake.getFieldValue(name));
        }
        socket.setAttachment(s);
        Session old = byUser.put(token.userId, s);
        if (old != null && old.socket != socket) {
            old.socket.close(CloseFrame.NORMAL, "CONFLICT");
        }
    }

    private void received(WebSocket socket, String text) {
        Session s = socket.getAttachment();
        JSONObject frame = JSON.parseObject(text);
        int command = frame.getIntValue("command");
        if (s == null) {
            return;
        }
        if (command == HEART_BEAT) {
            s.lastHeartBeat = System.currentTimeMillis();
        } else if (command == CHAT_MESSAGE) {
            relay(s, frame);
        } else if (command == MESSAGE_RECEIPT) {
            site.store.messages.delivered(s.userId, frame.getString("content"));
        }
    }

    private void relay(Session from, JSONObject frame) {
        String to = frame.getString("to") != null && !frame.getString("to").isEmpty() ? frame.getString("to") : frame.getString("toUserId");
        String id = frame.getString("messageId") != null ? frame.getString("messageId") : frame.getString("packetId");
        if (to == null || to.isEmpty() || id == null) {
            return;
        }
        frame.put("from", from.userId);
        frame.put("fromUserId", from.userId);
        frame.put("messageId", id);
        long time = frame.getLongValue("timeSend");
        Messages.Message kept = site.store.messages.add(id, from.userId, to, time > 100000000000L ? time / 1000 : time, frame.toJSONString());

        JSONObject receipt = new JSONObject(true);
        receipt.put("command", MESSAGE_RECEIPT);
        receipt.put("messageId", UUID.randomUUID().toString().replace("-", ""));
        receipt.put("content", id);
        from.socket.send(receipt.toJSONString());

        Session receiver = session(to);
        if (receiver != null && !kept.delivered) {
            receiver.socket.send(kept.body);
        }
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            if (verbose) {
                System.out.println("[stand-in] WS open " + handshake.getResourceDescriptor());
            }
            opened(socket, handshake);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (verbose) {
                System.out.println("[stand-in] WS got " + text);
            }
            try {
                received(socket, text);
            } catch (RuntimeException e) {
                socket.close(CloseFrame.UNEXPECTED_CONDITION, "bad frame");
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            Session s = socket.getAttachment();
            if (s != null) {
                byUser.remove(s.userId, s);
            }
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            if (verbose) {
                System.out.println("[stand-in] WS error " + e);
            }
        }
    }
}
