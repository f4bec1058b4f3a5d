/*
 * Carries a single public isTop flag that the constructor sets.
 */
package com.garlafen.event;

public class AppHomeEvent {
    public boolean isTop;

    public AppHomeEvent(boolean isTop) {
        this.isTop = isTop;
    }
}
