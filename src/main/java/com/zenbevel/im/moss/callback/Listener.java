/*
 * Groups callback interfaces; TCPClient calls ConnectListener as connecting, connected or
 * disconnected, and MessageListener.onSendMessage before each write.
 */
package com.zenbevel.im.moss.callback;

import com.zenbevel.im.moss.protocol.Packet;

public class Listener {

    public interface ConnectListener {
        void connected();

        void disconnected();

        void connecting();
    }

    public interface ReceiveListener {
        void receive(Packet packet);
    }

    public interface MessageListener {

        void onSendMessage(String msg);

        void onReceivedMessage(String msg);
    }
}
