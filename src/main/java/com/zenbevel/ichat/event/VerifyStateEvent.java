package com.zenbevel.ichat.event;

/**
 * Posted when a room's join verification changed; state 1 is "changed by this user".
 */
public class VerifyStateEvent {
    public final int state;

    public VerifyStateEvent(int state) {
        this.state = state;
    }
}
