/*
 * Observer told about each outgoing and incoming socket text frame.
 */
package com.garlafen.common.websocket;

public interface MessageListener {

    /**
     * 发送的Msg
     */
    void onSendMessage(String json);

    /**
     * 收到的Msg
     */
    void onReceivedMessage(String json);
}
