/*
 * Extends the Java-WebSocket client so that each connection event is written to the log under one
 * tag: open, each text message, close with its code and reason, and errors with their stack trace.
 * Subclasses override the callbacks they need to act on.
 */
package utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 直播间 WebSocket 客户端：a plain Java-WebSocket client that logs its events; users override the
 * callbacks they act on.
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri, Draft draft) {
        // The draft chooses the WebSocket protocol version used for the handshake.
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d(TAG, "onOpen");
    }

    @Override
    public void onMessage(String message) {
        Log.d(TAG, "onMessage: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d(TAG, "onClose: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError", ex);
    }
}
