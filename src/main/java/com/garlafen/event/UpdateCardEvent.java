/*
 * Carries one public int type set by the constructor, with no range check here.
 */
package com.garlafen.event;

public class UpdateCardEvent {
    public int type;

    public UpdateCardEvent(int type) {
        this.type = type;
    }
}
