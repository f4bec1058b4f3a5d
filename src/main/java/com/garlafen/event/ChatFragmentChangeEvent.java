/*
 * Wraps one private isChatFragment flag that the constructor sets and isChatFragment() reads back.
 */
package com.garlafen.event;

public class ChatFragmentChangeEvent {
    private boolean isChatFragment;

    public ChatFragmentChangeEvent(boolean isChatFragment) {
        this.isChatFragment = isChatFragment;
    }

    public boolean isChatFragment() {
        return isChatFragment;
    }

    /**
     * Despite its name, setNetWorkState overwrites the isChatFragment flag.
     */
    public void setNetWorkState(boolean isChatFragment) {
        this.isChatFragment = isChatFragment;
    }
}
