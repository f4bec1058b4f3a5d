package com.garlafen.event;

public class NetWorkChangeEvent {
    private boolean networkActive;

    public NetWorkChangeEvent(boolean networkActive) {
        this.networkActive = networkActive;
    }

    /**
     * Getter and setter both use the NetWorkState name for networkActive.
     */
    public boolean getNetWorkState() {
        return networkActive;
    }

    public void setNetWorkState(boolean networkActive) {
        this.networkActive = networkActive;
    }
}
