/*
 * Targets one user id. seeHim and seeMe start false and tabType starts at 1 until changed.
 */
package com.zenbevel.ichat.event;

public class TimePropeityEvent {
    public boolean seeHim;
    public boolean seeMe;
    public String userId;
    public int tabType = 1;

    public TimePropeityEvent(String userId) {
        this.userId = userId;
    }
}
