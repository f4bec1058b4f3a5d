// Part of the server stand-in (stubs/standin/server): what the endpoint families share.
package standin.server;

import standin.server.store.Store;

/**
 * What every endpoint family of one stand-in sees: the store and the IM port (the HTTP answers
 * that tell the app where the IM server is name it, with the host the app reached the stand-in
 * by).
 */
public class Site {

    public final Store store = new Store();
    volatile int imPort;
    volatile int wsPort;

    public int imPort() {
        return imPort;
    }

    /** The port of the web socket IM (standin.server.ws.WsServer). */
    public int wsPort() {
        return wsPort;
    }
}
