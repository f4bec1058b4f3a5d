package com.garlafen.event;

import android.os.Bundle;

/**
 * Posted to the group chat with the data to act on (e.g. the members to mention).
 */
public class MessageJumpEvent {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public MessageJumpEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
