package com.zenbevel.ichat.xmpp.listener;

/**
 * Told by {@link com.zenbevel.ichat.xmpp.ListenerManager} when the IM connection state changes, with the states of {@link com.zenbevel.ichat.xmpp.XmppConnectionManager}:
 * 0 connecting, 1 connected, 2 authenticated, 3 closed, 4 closed on error.
 */
public interface AuthStateListener {

    void onAuthStateChange(int authState);
}
