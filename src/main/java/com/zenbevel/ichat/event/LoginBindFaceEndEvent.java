/*
 * Carries one int type value, public and set at construction.
 */
package com.zenbevel.ichat.event;

public class LoginBindFaceEndEvent {
    public int type;

    public LoginBindFaceEndEvent(int type) {
        this.type = type;
    }
}
