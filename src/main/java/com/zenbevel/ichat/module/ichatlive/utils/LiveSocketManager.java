/*
 * Keeps one WebSocket to the live socket URL for a room and a user, and reports open, message,
 * close and error events to a LiveSocketListener. connectWebSocket replaces any earlier client,
 * installs a default TLS socket and blocks until the handshake ends; on open it sends a register
 * command. Messages with the event name "_peer" stay here and start a 15-second heartbeat on the
 * main thread. The heartbeat pings while the client is alive and reconnects once it is closed.
 * Every reconnect reuses the stored roomNo and userNo, and release stops both the client and the
 * heartbeat.
 */
package com.zenbevel.ichat.module.ichatlive.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.module.ichatlive.beans.CircleRoomStart;
import com.zenbevel.ichat.module.ichatlive.beans.LiveWebMessage;
import com.zenbevel.ichat.module.ichatlive.beans.LoginRoom;
import com.zenbevel.ichat.module.ichatlive.beans.Model;
import com.google.gson.Gson;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import utils.JWebSocketClient;

public class LiveSocketManager {

    /**
     * Bound to the main looper, so the heartbeat runs on the main thread. The blocking connects it
     * triggers are moved to new threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * If the client is closed, it reconnects. If it is still alive, the task reposts itself and
     * sends a ping. If the client is null, it connects again with the last room and user. That
     * connect runs on its own thread so the main thread is not blocked.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (webSocketClient != null) {
                if (webSocketClient.getReadyState() == WebSocket.READYSTATE.CLOSED) {
                    reconnectWs();
                } else {
                    mHandler.postDelayed(this, HEART_BEAT_RATE);
                    sendPing(roomNo, userNo);
                }
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        connectWebSocket(roomNo, userNo);
                    }
                }.start();
            }

        }
    };

    public LiveSocketManager(LiveSocketListener liveSocketListener) {
        this.liveSocketListener = liveSocketListener;
    }

    private static final long HEART_BEAT_RATE = 15 * 1000;
    /**
     * Volatile because connect threads write it and the main-thread heartbeat reads it.
     * sendMessage and sendPing copy it to a local once, so their check and send use the same
     * client.
     */
    private volatile JWebSocketClient webSocketClient;
    private String roomNo;
    private String userNo;
    private LiveSocketListener liveSocketListener;


    /**
     * 连接WebSocket
     */
    public void connectWebSocket(String roomNo, String userNo) {
        // connectBlocking makes this method wait for the handshake, so it has to run off the main
        // thread. Closing the old client and removing any queued heartbeat first leaves a single
        // client and no timer. The heartbeat is posted again only after a "_peer" message arrives.
        // An interrupt while waiting is reported to the listener rather than rethrown.
        TLogUtils.xxlLog().d("LiveSocketManager connectWebSocket");
        this.roomNo = roomNo;
        this.userNo = userNo;

        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
        }

        // Inside this anonymous class, webSocketClient refers to the manager's field. That field
        // holds this new client once the assignment completes.
        webSocketClient = new JWebSocketClient(URI.create(LiveApi.getInstance().getSocketUrl()), new Draft_6455()) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                TLogUtils.xxlLog().d("LiveSocketManagerrun() returned: " + "连接到服务器");
                setWebSocketClient(webSocketClient);
                sendLoginMessage();
                liveSocketListener.onLiveSocketOpen(serverHandshake);
            }

            @Override
            public void onMessage(String message) {
                TLogUtils.xxlLog().d("LiveSocketManagerrun() returned: " + message);

                // Every text message is parsed as CircleRoomStart only to read its event name.
                // Each "_peer" message stops here and posts another heartbeat run 15 s later. All
                // other messages reach the listener unchanged.
                String eventname = (new Gson().fromJson(message, CircleRoomStart.class)).getEventname();
                if (eventname != null && "_peer".equals(eventname)) {
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                } else {
                    liveSocketListener.onLiveSocketMessage(message);
                }


            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                TLogUtils.xxlLog().d("LiveSocketManager未连接");
                TLogUtils.xxlLog().d("LiveSocketManageronLiveSocketClose() returned: " + reason);

                liveSocketListener.onLiveSocketClose(code, reason, remote);
            }

            @Override
            public void onError(Exception e) {
                TLogUtils.xxlLog().d("LiveSocketManageronError() returned: " + e);
                TLogUtils.xxlLog().d("LiveSocketManager连接异常");
                liveSocketListener.onLiveSocketException(e);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                // After the library handles a pong, the same frame is sent straight back on the
                // connection.
                super.onWebsocketPong(conn, f);
                conn.sendFrame(f);
            }

        };

        // The TLS socket has to be set before connectBlocking opens the connection.
        addSSlFactory();

        try {
            webSocketClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();

            liveSocketListener.onLiveSocketException(e);
        }
    }

    /**
     * 发消息
     *
     * @param msg
     */
    public void sendMessage(String msg) {

        // The outcome depends on the state read once here. OPEN sends the message. CLOSED
        // reconnects synchronously, which blocks the caller, then sends on the new client. A null
        // client only triggers a connect, and the message is not sent. CONNECTING or CLOSING sends
        // nothing.
        JWebSocketClient client = webSocketClient;
        if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
            client.send(msg);
        } else if (client != null && client.getReadyState() == WebSocket.READYSTATE.CLOSED) {
            try {
                connectWebSocket(roomNo, userNo);
                client = webSocketClient;
                if (client != null) {
                    client.send(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (client == null) {
            connectWebSocket(roomNo, userNo);
        }
    }


    /**
     * Passing null key and trust managers to init makes the TLS context use the platform defaults.
     * If this fails, the error goes to the listener and connectWebSocket still goes on to connect.
     */
    private void addSSlFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            factory = sslContext.getSocketFactory();
            webSocketClient.setSocket(factory.createSocket());
        } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
            e.printStackTrace();

            liveSocketListener.onLiveSocketException(e);
        }
    }

    public JWebSocketClient getWebSocketClient() {
        return webSocketClient;
    }

    public void setWebSocketClient(JWebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    /**
     * 关闭
     */
    public void release() {
        // The field is cleared in finally, so a close that throws still leaves no client. Removing
        // the heartbeat afterwards keeps it from reconnecting.
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocketClient = null;
        }
        mHandler.removeCallbacks(heartBeatRunnable);
    }

    public void sendPing(String roomNo, String userNo) {
        TLogUtils.xxlLog().d("LiveSocketManager sendPing");
        JWebSocketClient client = webSocketClient;
        // Pings go out in any state except CLOSED. The inner LiveWebMessage with the event "ping"
        // travels as a string inside the Model, and send errors are only logged.
        if (client != null && client.getReadyState() != WebSocket.READYSTATE.CLOSED) {
            Model model = new Model("ping", roomNo, userNo);
            LiveWebMessage liveWebMessage = new LiveWebMessage();
            liveWebMessage.setEventname("ping");
            model.setMsg(liveWebMessage.toString());
            try {
                client.send(model.toString());
            } catch (Exception e) {
                TLogUtils.xxlLog().d("LiveSocketManager sendPing catch" + e);
            }
        }
    }


    /**
     * 加入房间
     */
    private void sendLoginMessage() {
        // The register command carries the stored roomNo, but its clientid is the logged-in user
        // id from MyApplication, not userNo. It goes through sendMessage, so it is sent only while
        // the client reports OPEN.
        TLogUtils.xxlLog().d("LiveSocketManager " + "roomNo=" + roomNo + "userNo=" + userNo);
        LoginRoom loginRoom = new LoginRoom();
        loginRoom.setCmd("register");
        loginRoom.setRoomid(roomNo);
        loginRoom.setClientid(MyApplication.getInstance().getLoginUserId());
        loginRoom.setMsg("");

        sendMessage(loginRoom.toString());
    }

    /**
     * 重连ws
     */
    private void reconnectWs() {
        // The heartbeat is cancelled here and resumes only after the new connection receives a
        // "_peer" message. The close and the connect run on a new thread because connectBlocking
        // waits for the handshake.
        if (mHandler != null) {
            if (heartBeatRunnable != null) {
                mHandler.removeCallbacks(heartBeatRunnable);
            }
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    webSocketClient.close();
                    webSocketClient = null;
                    connectWebSocket(roomNo, userNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public interface LiveSocketListener {
        void onLiveSocketOpen(ServerHandshake serverHandshake);

        void onLiveSocketMessage(String message);

        void onLiveSocketClose(int code, String reason, boolean remote);

        void onLiveSocketException(Exception ex);
    }
}
