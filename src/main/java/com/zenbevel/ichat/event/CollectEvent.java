/*
 * Carries a single cancel flag, fixed at construction and public to readers.
 */
package com.zenbevel.ichat.event;

public class CollectEvent {
    public boolean cancel;

    public CollectEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
