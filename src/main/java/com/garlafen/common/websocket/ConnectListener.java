/*
 * Callbacks for socket connection stages; disconnect carries the close reason text.
 */
package com.garlafen.common.websocket;

public interface ConnectListener {
    void connecting();
    void connected();
    void disconnected(String reason);
    void reconnect();
}
