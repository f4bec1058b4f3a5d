package com.zenbevel.ichat.module.ichatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.ui.account.AccountJobs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import standin.server.store.Account;

/**
 * The other user of a live job, on his own phone: the live service's endpoints as that user (a
 * token of the stand-in, form posts) and the rooms' socket (wss), where he registers in a room and
 * keeps what arrives.
 */
final class LivePeer implements AutoCloseable {

    final Account user;
    private final String token;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private WebSocketClient socket;

    LivePeer(Account user) {
        this.user = user;
        this.token = AccountJobs.server().store().tokens.issue(user.userId, false, "live-peer-" + user.userId).value;
    }

    /** Posts the name/value pairs to the live service's path as the user; gives the data of a "0" answer. */
    JSONObject post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(LiveApi.API_SETTING) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("access_token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JSONObject answer = JSON.parseObject(body.toString("UTF-8"));
            assertEquals(path + ": " + answer, "0", answer.getString("returnCode"));
            return answer.getJSONObject("data");
        }
    }

    /** Registers as a host (the service approved him) and starts a live with this title; gives its room. */
    String startLive(String title) throws Exception {
        String avatar = AccountJobs.server().baseUrl() + "avatar/t/" + user.userId + ".jpg";
        post("audience/register", "usrNo", user.userId, "nickName", user.nickName, "avatarUrl", avatar);
        JSONObject host = post("host/register", "usrNo", user.userId, "name", user.nickName, "avatarUrl", avatar);
        String room = host.getString("roomNo");
        post("host/startLive", "roomNo", room, "hostNo", host.getString("hostNo"), "desc", title, "coverImage", "");
        return room;
    }

    /** Enters the room on the socket, as the app's LiveSocketManager does. */
    void enter(String roomNo) throws Exception {
        socket = new WebSocketClient(URI.create(System.getProperty(LiveApi.SOCKET_SETTING))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                JSONObject register = new JSONObject();
                register.put("cmd", "register");
                register.put("roomid", roomNo);
                register.put("clientid", user.userId);
                register.put("msg", "");
                send(register.toJSONString());
            }

            @Override
            public void onMessage(String message) {
                received.add(JSON.parseObject(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        socket.setSocket(SSLContext.getDefault().getSocketFactory().createSocket());
        socket.connectBlocking();
        next("_peer");
    }

    /** Says something in the room, as the watchers' screen sends a chat line. */
    void say(String roomNo, String text) {
        JSONObject line = new JSONObject();
        line.put("eventname", "TULive");
        line.put("msgType", "1");
        line.put("nickName", user.nickName);
        line.put("content", text);
        JSONObject send = new JSONObject();
        send.put("cmd", "send");
        send.put("roomid", roomNo);
        send.put("clientid", user.userId);
        send.put("msg", line.toJSONString());
        socket.send(send.toJSONString());
    }

    /** The next socket message with this event name ("" for a chat line); the others are passed over. */
    JSONObject next(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JSONObject m = received.poll(100, TimeUnit.MILLISECONDS);
            if (m != null && event.equals(m.getString("eventname") == null ? "" : m.getString("eventname"))) {
                return m;
            }
        }
        assertNotNull("no " + event + " on the live socket", null);
        return null;
    }

    @Override
    public void close() throws InterruptedException {
        if (socket != null) {
            socket.closeBlocking();
        }
    }
}
