/*
 * Immutable holder that carries one integer XMPP state value.
 */
package com.zenbevel.ichat.xmpp;

public class MessageXmppState {
    public final int xmppstate;

    public MessageXmppState(int xmppstate) {
        this.xmppstate = xmppstate;
    }
}
