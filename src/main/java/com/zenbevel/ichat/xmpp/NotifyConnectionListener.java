/*
 * Callbacks reporting an XMPP connection connecting, connected, authenticated, and closing either
 * normally or with an error.
 */
package com.zenbevel.ichat.xmpp;

import org.jivesoftware.smack.XMPPConnection;

public interface NotifyConnectionListener {
    //建立连接成功
    public void notifyConnected(XMPPConnection connection);

    //认证成功
    public void notifyAuthenticated(XMPPConnection connection);

    public void notifyConnectionClosed();

    public void notifyConnectionClosedOnError(Exception e);

    public void notifyConnectting();
}
