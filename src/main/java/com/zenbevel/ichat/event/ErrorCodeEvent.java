/*
 * Carries one int type code, set at construction.
 */
package com.zenbevel.ichat.event;

public class ErrorCodeEvent {
    public int type;

    public ErrorCodeEvent(int type) {
        this.type = type;
    }
}
