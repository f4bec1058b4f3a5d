/*
 * A Java-WebSocket client using the RFC 6455 draft that forwards its events to two listeners: an
 * open handshake goes to connected, text frames to onReceivedMessage, and a close to disconnected
 * with the reason. Errors are only logged. Both close overloads clear the listeners once the
 * superclass close returns, and the null checks then drop any callback that arrives later. The
 * header map handed to the handshake is kept so that WebSocketIM can take the socket-type header
 * out after connecting.
 */
package com.garlafen.common.websocket;

import com.briribex.common.log.TLogUtils;

import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "JWebSocketClient";

    private ConnectListener connectListener;
    private MessageListener messageListener;
    /**
     * The same map instance given to the superclass, so removals here change what later handshakes
     * from this object send.
     */
    private final Map<String, String> header;

    public JWebSocketClient(URI serverUri,
                            MessageListener messageListener,
                            ConnectListener connectListener,
                            Map<String, String> header,
                            int connectTimeout) {
        // connectTimeout is in milliseconds; WebSocketIM passes 10000.
        super(serverUri, new Draft_6455(), header, connectTimeout);
        this.messageListener = messageListener;
        this.connectListener = connectListener;
        this.header = header;
        TLogUtils.d(TAG, "init " + this);
    }

    /**
     * Drops one header from the map the handshake reads, so later (re)connects go without it.
     */
    public String removeHeader(String key) {
        return header == null ? null : header.remove(key);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        TLogUtils.d("onOpen");
        if (connectListener != null) {
            connectListener.connected();
        }
    }

    @Override
    public void onMessage(String message) {
        if (messageListener != null) {
            messageListener.onReceivedMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        TLogUtils.d(TAG, "onClose,reason:" + reason + "remote:" + remote + "," + "code:" + code);
        if (connectListener != null) {
            connectListener.disconnected(reason);
        }

    }

    @Override
    public void onError(Exception ex) {
        // Only logs; reconnection is driven by onClose through disconnected.
        TLogUtils.d(TAG, "onError:" + (ex == null ? "null" : ex.getMessage()));
    }

    @Override
    public void close() {
        // The superclass close starts the closing handshake, and the listeners are nulled after it
        // returns, so a close callback that arrives after this point reaches no listener.
        super.close();
        connectListener = null;
        messageListener = null;
        TLogUtils.d(TAG, "close " + this);
    }

    @Override
    public void close(int code) {
        // Same as close(), but it sends the given close code; WebSocketIM uses 1001 when the
        // application is going away.
        super.close(code);
        connectListener = null;
        messageListener = null;
        TLogUtils.d(TAG, "close " + this + " code = " + code);
    }


    public static class TrustManagerTest implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
