/*
 * Carries the toUserId string given at construction in a public field.
 */
package com.garlafen.event;

public class ClearChatContentEvent {
    public String toUserId;

    public ClearChatContentEvent(String toUserId) {
        this.toUserId = toUserId;
    }
}
