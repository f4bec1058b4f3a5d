/*
 * A singleton that owns one Java-WebSocket client and runs connect, send, disconnect and heartbeat
 * work as tasks on its own HandlerThread. Callers set the static flag with initialize() and clear
 * it with destroyed(), store the endpoint with init(), and call start(), which builds a client
 * with the common headers and X-SOCKET-TYPE on a first connection, a default TLS socket for wss,
 * then connects. An internal ConnectListener records the status, posts a NetWorkChangeEvent and
 * forwards each event to the outside listener. A message sent while the client is closed triggers
 * reconnect() and is queued in caches, which sendCachesMessage replays.
 */
package com.garlafen.common.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.briribex.common.log.TLogUtils;
import com.google.gson.Gson;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.websocket.message.Cmd;
import com.garlafen.common.websocket.model.TChatMessage;
import com.garlafen.common.websocket.util.TWSUtil;
import com.garlafen.event.NetWorkChangeEvent;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class WebSocketIM {
    private static final String TAG = "WebSocketIM";
    private static int CONNECT_STATUS_DEF = 0;// 未连接
    private static int CONNECT_STATUS_CONNECTED = 1;// 已连接
    private static int CONNECT_STATUS_CONNECTING = 2;// 连接中...

    /**
     * A static gate: send, sendMessage, reconnect and the heartbeat all do nothing while it is
     * false.
     */
    private static boolean isInitialized;
    private static WebSocketIM instance;
    private JWebSocketClient client;
    private String url;
    private String token;
    private String serialNo;
    private String userAgent;
    private ConnectListener connectListener;
    /**
     * A lazily built wrapper around connectListener; the client is always given this wrapper and
     * never the outside listener directly.
     */
    private ConnectListener mConnectListener;
    private MessageListener messageListener;
    /**
     * Frames queued while the client is not open; the list is created inside start() and locked on
     * its own monitor.
     */
    private List<String> caches;
    /**
     * Set by reconnect() and never cleared here, so once any reconnect happens, every later client
     * is built without X-SOCKET-TYPE.
     */
    private boolean isReconnect;
    private long timeMillis;
    /**
     * Written by the wrapper listener callbacks on the client's own thread and by disconnect() on
     * the socket thread; isConnected() reads it.
     */
    private int connectStatus = CONNECT_STATUS_DEF;

    /**
     * Kept as a single Runnable instance so cancel() removes exactly the pending heartbeat.
     */
    private final Runnable heatBeatRun = this::startHeatBeatLoop;


    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Starts a dedicated looper thread; post, postDelayed and cancel all target it, so queued
     * tasks run one at a time in posting order.
     */
    private WebSocketIM() {
        handlerThread = new HandlerThread("websocket_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /**
     * Only sets the flag; start() builds the client later.
     */
    public static void initialize() {
        if (isInitialized()) return;
        isInitialized = true;
    }

    /**
     * Clears the flag first, then queues the disconnect; goingAway selects close code 1001 instead
     * of the default close. Nothing is closed if no instance exists yet.
     */
    public static void destroyed(boolean goingAway) {
        if (!isInitialized()) return;
        isInitialized = false;
        if (instance != null) {
            instance.disconnect(goingAway);
        }
    }

    public static boolean isInitialized() {
        return isInitialized;
    }


    /**
     * Created on first access under a class lock; nothing here resets it, so its thread persists
     * once created.
     */
    public static WebSocketIM getInstance() {
        if (instance == null) {
            synchronized (WebSocketIM.class) {
                if (instance == null) {
                    instance = new WebSocketIM();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the values and logs them; start() reads url when it builds the next client.
     */
    public void init(String url,
                     String token,
                     String serialNo,
                     String userAgent) {
        this.url = url;
        this.token = token;
        this.serialNo = serialNo;
        this.userAgent = userAgent;
        TLogUtils.d(TAG, "WebSocketIM url:" + url);
        TLogUtils.d(TAG, "token set:" + !TextUtils.isEmpty(token));
        TLogUtils.d(TAG, "serialNo:" + serialNo);
        TLogUtils.d(TAG, "userAgent:" + userAgent);
    }

    /**
     * A null handler or runnable is logged and the task is dropped instead of throwing.
     */
    public void post(Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        } else {
            TLogUtils.d(TAG, "websocket post(),handler is null or runnable is null");
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            TLogUtils.d(TAG, "websocket postDelayed(),handler is null or runnable is null");
        }
    }

    public void cancel(Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        } else {
            TLogUtils.d(TAG, "websocket cancel(),handler is null or runnable is null");
        }
    }


    public JWebSocketClient getClient() {
        return client;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each callback updates connectStatus before it notifies anyone, so isConnected() is already
     * current when EventBus subscribers and the outside listener run.
     */
    public ConnectListener getConnectListener() {
        if (mConnectListener == null) {
            mConnectListener = new ConnectListener() {
                @Override
                public void connecting() {
                    connectStatus = CONNECT_STATUS_CONNECTING;
                    notifyStatus();
                    if (connectListener != null) {
                        connectListener.connecting();
                    }
                }

                private void notifyStatus() {
                    // The event pairs the network state cached by TCached with the socket's
                    // connected state.
                    boolean state = TCached.getInstance().isNetworkActive();
                    EventBus.getDefault().post(new NetWorkChangeEvent(state, isConnected()));
                }

                @Override
                public void connected() {
                    connectStatus = CONNECT_STATUS_CONNECTED;
                    notifyStatus();
                    if (connectListener != null) {
                        connectListener.connected();
                    }
                }

                @Override
                public void disconnected(String reason) {
                    connectStatus = CONNECT_STATUS_DEF;
                    notifyStatus();
                    if (connectListener != null) {
                        connectListener.disconnected(reason);
                    }
                }

                // Leaves connectStatus untouched; the outside listener decides how to rebuild the
                // connection.
                @Override
                public void reconnect() {
                    if (connectListener != null) {
                        connectListener.reconnect();
                    }
                }
            };
        }
        return mConnectListener;
    }

    public boolean isConnected() {
        return connectStatus == CONNECT_STATUS_CONNECTED;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public WebSocketIM setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
        return this;
    }

    /**
     * Runs on the socket thread: returns early if the current client is already open, and
     * otherwise replaces it with a new client and connects.
     */
    public void start(Context context) {
        post(() -> {
            if (caches == null) {
                caches = new ArrayList<>();
            }
            TLogUtils.d(TAG, "start ,url:" + url + ",serialNo:" + serialNo
                    + " isReconnect = " + isReconnect);
            // 连接中, 重新创建将消耗很大
            if (client != null
                    && client.isOpen()) {
                TLogUtils.d("connect, client is open");
                return;
            }
            URI uri;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }

            // The common headers from TAppConfig become the handshake header map, and the client
            // keeps this same map for resetHeader.
            Map header = TAppConfig.getCommonHeader(context);
            // only the first connection is marked with the socket type header
            if (!isReconnect) {
                header.put("X-SOCKET-TYPE", "1");
            }
            // The old client reference, which is not open at this point because of the check
            // above, is simply replaced; the timeout is 10000 ms.
            client = new JWebSocketClient(uri, getMessageListener(), getConnectListener(), header, 10000);
            if (url.startsWith("wss")) {
                try {
                    // Null key and trust managers make the TLS context use the platform defaults.
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, new SecureRandom());

                    SSLSocketFactory factory = sslContext.getSocketFactory();

                    client.setSocket(factory.createSocket());
                } catch (Exception e) {
                    // A TLS setup failure is only printed, and connect() still runs.
                    e.printStackTrace();
                }
            }
            // connect() posts to this same thread, so client.connect() runs only after this task
            // ends, which means connecting() is reported first.
            connect();
            if (getConnectListener() != null) {
                getConnectListener().connecting();
            }

        });
    }

    /**
     * Java-WebSocket allows connect() only once per client object; a second call throws
     * IllegalStateException, which is only logged here, so a fresh attempt needs a new client from
     * start().
     */
    public void connect() {
        post(() -> {
            if (client == null) {
                TLogUtils.w(TAG, "connect, client is null");
                return;
            }
            try {
                client.connect();
            } catch (IllegalStateException e) {
                TLogUtils.d(TAG, "connect client is illegal state");
            }
        });
    }

    /**
     * Only marks the next client as a reconnect and defers to the outside listener; nothing is
     * closed or opened here.
     */
    public void reconnect() {
        if (!isInitialized()) {
            return;
        }
        isReconnect = true;
        TLogUtils.w(TAG, "reconnect");
        if (getConnectListener() != null) {
            getConnectListener().reconnect();
        }
    }

    /**
     * The pending heartbeat is cancelled at once, while the close itself runs on the socket thread
     * after any tasks already queued.
     */
    public void disconnect(boolean goingAway) {

        cancel(heatBeatRun);
        post(() -> {
            TLogUtils.w(TAG, "disconnect client = " + client);
            if (client != null) {
                if (goingAway) {
                    // 应用正常关闭
                    client.close(1001);
                } else {
                    client.close();
                }
                client = null;
            }
            connectStatus = CONNECT_STATUS_DEF;
        });

    }


    /**
     * The flag is checked when the task runs, so a send queued before destroyed() is dropped. A
     * frame is silently skipped if the client is not open; only the library's not-connected
     * exception triggers reconnect.
     */
    public void send(String json) {
        post(() -> {
            if (!isInitialized()) {
                TLogUtils.d("send,WebSocketIM is not initialized");
                return;
            }
            TLogUtils.d("发消息", "send: " + json);
            // onSendMessage is reported before the send is attempted, even when nothing goes out.
            if (getMessageListener() != null) {
                getMessageListener().onSendMessage(json);
            }

            try {
                if (client != null && client.isOpen()) {
                    client.send(json);
                }
            } catch (WebsocketNotConnectedException e) {
                TLogUtils.d("send, websocket not connected exception");
                if (isInitialized()) {
                    getInstance().reconnect();
                }
            }

        });
    }


    /**
     * Runs on the caller's thread. Empty text, the uninitialized state or a missing client drop
     * the frame; a client that is not open triggers reconnect and the frame is queued; an open
     * client hands the frame to send().
     */
    private void sendMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            TLogUtils.w(TAG, "sendMessage json is " + json);
            return;
        }
        if (!isInitialized()) {
            TLogUtils.w(TAG, "sendMessage,WebSocketIM is not initialized");
            return;
        }
        if (client == null) {
            TLogUtils.w(TAG, "sendMessage,client is null");
            return;
        }
        if (!client.isOpen()) {
            TLogUtils.w(TAG, "sendMessage, connecting");
            reconnect();
            synchronized (caches) {
                caches.add(json); // 加入缓存
            }
        } else {
            TLogUtils.d("发消息", "json: " + json);
            send(json);
        }

    }

    /**
     * 发送消息
     * 若消息未发送出去,则缓存
     */
    public static void sendMessage(Cmd msg) {
        if (msg == null) {
            TLogUtils.w(TAG, "sendMessage,message is null");
            return;
        }
        TLogUtils.d("发消息", "sendMsg2: " + new Gson().toJson(msg));
        // The message is serialized with Gson, and the instance method decides whether to send it
        // or queue it.
        getInstance().sendMessage(new Gson().toJson(msg));
    }

    /**
     * The acknowledged id travels in content, while messageId gets a new id from TWSUtil, so the
     * receipt is a message of its own.
     */
    public static void sendReceipt(int command, String messageId) {
        TChatMessage message = new TChatMessage();
        message.setCommand(command);
        message.setContent(messageId);
        String uuid = TWSUtil.newMessageId();
        message.setMessageId(uuid);
        TLogUtils.d(TAG, "sendReceipt " + new Gson().toJson(message));
        sendMessage(message);
    }

    /**
     * Replays queued frames in insertion order through send(), which only posts each one, and then
     * clears the list while it still holds the lock.
     */
    public void sendCachesMessage() {
        if (caches == null || caches.size() == 0) {
            TLogUtils.w(TAG, "sendCachesMessage caches is null or zero:");
            return;
        }
        synchronized (caches) {
            for (String json : caches) {
                TLogUtils.d(TAG, "sendCachesMessage json:" + json);
                send(json);
            }
            caches.clear();
        }
    }

    /**
     * A heartbeat is a Cmd carrying only HEART_BEAT and goes through the queueing path, so a beat
     * sent while the client is closed is queued and triggers reconnect.
     */
    public static void sendHeartMessage() {
        Cmd cmd = new Cmd();
        cmd.setCommand(Command.HEART_BEAT);
        sendMessage(cmd);
    }


    /**
     * Stops when uninitialized or without a client; otherwise sends a beat and re-arms itself for
     * 25 * 1000 = 25000 ms later, cancelling first so at most one beat is pending.
     */
    public void startHeatBeatLoop() {
        if (!isInitialized() || client == null) {
            return;
        }
        sendHeartMessage();
        cancel(heatBeatRun);
        postDelayed(heatBeatRun, 25 * 1000);
    }

    /**
     * IMService calls this once connected; it has no effect when no client exists.
     */
    public void resetHeader() {
        if (client != null) {
            client.removeHeader("X-SOCKET-TYPE");
        }
    }
}
