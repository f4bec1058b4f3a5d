/*
 * Carries whether the network is active and, optionally, whether the socket was connected. The
 * setter and getter cover only the network flag.
 */
package com.garlafen.event;

public class NetWorkChangeEvent {
    private boolean networkActive;
    private boolean socketConnected;

    /**
     * Leaves socketConnected at Java's default of false, so isSocketConnected() returns false for
     * objects built this way.
     */
    public NetWorkChangeEvent(boolean networkActive) {
        this.networkActive = networkActive;
    }

    /**
     * socketConnected: whether the IM web socket was connected when the network state changed.
     */
    public NetWorkChangeEvent(boolean networkActive, boolean socketConnected) {
        this.networkActive = networkActive;
        this.socketConnected = socketConnected;
    }

    public boolean isSocketConnected() {
        return socketConnected;
    }

    public boolean getNetWorkState() {
        return networkActive;
    }

    public void setNetWorkState(boolean networkActive) {
        this.networkActive = networkActive;
    }
}
