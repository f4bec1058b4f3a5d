// Part of the server stand-in (stubs/standin/server): the live rooms' socket (WebSocket over TLS).
package standin.server.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import standin.server.Site;
import standin.server.store.Account;
import standin.server.store.Lives;

/**
 * The socket that the live rooms' screens keep open (wss, with the certificate of the object
 * store, which the app's trust settings hold). A client registers in a room
 * ({"cmd":"register","roomid","clientid": the user}) and is answered "_peer"; everyone in a live
 * room is told its audience ("_new_audience", data: {size, audienceInfo: [{avatarUrl}]}) when
 * someone registers there (the host or a viewer) and when a viewer leaves. A chat line ({"cmd":"send", msg}) goes to everyone in the room as
 * it came. The live service's endpoints tell the room of a gift ("_gift") and of the live's end
 * ("_remove_peer"). Pings are kept quietly.
 */
public class LiveSocket {

    private final Site site;
    private final boolean verbose;
    private final Map<WebSocket, String[]> members = new ConcurrentHashMap<>();
    private WebSocketServer server;

    public LiveSocket(Site site, boolean verbose) {
        this.site = site;
        this.verbose = verbose;
    }

    /** Starts on a free port of address with this TLS context; gives the port. */
    public int start(InetSocketAddress address, SSLContext tls) throws InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(address) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                String[] m = members.remove(conn);
                if (m != null) {
                    left(m[0], m[1]);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (verbose) {
                    System.out.println("[stand-in] live socket <- " + message);
                }
                received(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (verbose) {
                    System.out.println("[stand-in] live socket: " + ex);
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        // the TLS handshake's tasks run at once on the server's thread: handed to another thread, a
        // task not done when the handshake looks again leaves the handshake waiting for data that
        // the client, waiting for the server, never sends (seen under load)
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls, new AbstractExecutorService() {
            private volatile boolean shutdown;

            @Override
            public void execute(Runnable task) {
                task.run();
            }

            @Override
            public void shutdown() {
                shutdown = true;
            }

            @Override
            public List<Runnable> shutdownNow() {
                shutdown = true;
                return new ArrayList<>();
            }

            @Override
            public boolean isShutdown() {
                return shutdown;
            }

            @Override
            public boolean isTerminated() {
                return shutdown;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return true;
            }
        }));
        server.setReuseAddr(true);
        server.start();
        started.await(10, TimeUnit.SECONDS);
        return server.getPort();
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

    private void received(WebSocket conn, String message) {
        JSONObject o;
        try {
            o = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        String room = o.getString("roomid");
        String client = o.getString("clientid");
        if ("register".equals(o.getString("cmd")) && room != null && client != null) {
            members.put(conn, new String[]{room, client});
            conn.send(event("_peer"));
            Lives.Host host = site.store.lives.hostOfRoom(room);
            if (host != null && host.room.status == Lives.LIVE) {
                if (!host.usrNo.equals(client)) {
                    host.room.inRoom.add(client);
                    host.room.watchers.add(client);
                }
                audience(host.room);
            }
        } else if ("send".equals(o.getString("cmd")) && room != null) {
            toRoom(room, message);
        }
    }

    private void left(String room, String client) {
        Lives.Host host = site.store.lives.hostOfRoom(room);
        if (host != null && host.room.inRoom.remove(client)) {
            audience(host.room);
        }
    }

    private void audience(Lives.Room room) {
        JSONArray people = new JSONArray();
        for (String usrNo : room.inRoom) {
            Account a = site.store.accounts.byId(usrNo);
            JSONObject p = new JSONObject();
            p.put("avatarUrl", a == null || a.avatarUrl == null ? "" : a.avatarUrl);
            people.add(p.toJSONString());
        }
        JSONObject data = new JSONObject(true);
        data.put("size", room.inRoom.size());
        data.put("audienceInfo", people);
        JSONObject e = JSON.parseObject(event("_new_audience"));
        e.put("data", data.toJSONString());
        toRoom(room.roomNo, e.toJSONString());
    }

    /** A gift sent in the room: everyone there sees it. */
    public void gift(Lives.Room room, Lives.Audience from, Lives.Gift gift, int count) {
        JSONObject message = new JSONObject(true);
        message.put("AudienceNo", from.audienceNo);
        message.put("gSerialNumber", gift.serial);
        message.put("nickName", from.nickName);
        message.put("gname", gift.name);
        message.put("g_count", count);
        JSONObject date = new JSONObject(true);
        date.put("hostNo", room.hostNo);
        date.put("msgType", "gift");
        date.put("roomNo", room.roomNo);
        date.put("giftNo", String.valueOf(gift.id));
        date.put("message", message);
        JSONObject e = JSON.parseObject(event("_gift"));
        e.put("date", date);
        toRoom(room.roomNo, e.toJSONString());
    }

    /** The live has ended: everyone in the room is told. */
    public void ended(Lives.Room room) {
        toRoom(room.roomNo, event("_remove_peer"));
    }

    private static String event(String name) {
        JSONObject e = new JSONObject(true);
        e.put("eventname", name);
        return e.toJSONString();
    }

    private void toRoom(String room, String text) {
        for (Map.Entry<WebSocket, String[]> m : members.entrySet()) {
            if (m.getValue()[0].equals(room) && m.getKey().isOpen()) {
                m.getKey().send(text);
            }
        }
        if (verbose) {
            System.out.println("[stand-in] live socket -> room " + room + ": " + text);
        }
    }
}
