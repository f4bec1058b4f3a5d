// Stand-in for the XMPPTCPConnection name that the code imports (org.jivesoftware.smack, as in the aSmack
// builds of Smack 4.0, which no registry serves): it is the real Smack 4.0 TCP connection of smack-tcp
// (org.jivesoftware.smack.tcp.XMPPTCPConnection) under that name, with aSmack's connectWithoutLogin.
package org.jivesoftware.smack;

public class XMPPTCPConnection extends org.jivesoftware.smack.tcp.XMPPTCPConnection {

    public XMPPTCPConnection(ConnectionConfiguration config) {
        super(config);
    }

    /** aSmack's name for opening the connection without logging in: Smack 4.0's connect(). */
    public void connectWithoutLogin() throws SmackException, java.io.IOException, XMPPException {
        connect();
    }
}
