/*
 * Holds an int code that stays 0 until setCode is called.
 */
package com.zenbevel.ichat.event;

public class RegistSuccessFaceIdEvent {
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
