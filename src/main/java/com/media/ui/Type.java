/*
 * Lists thirteen constants, each carrying an int code from -1 to 11 that getValue returns, always
 * one less than its ordinal.
 */
package com.media.ui;

public enum Type {
    FREE_TYPE(-1),
    DELAY_TYPE(0),
    CANCEL_TYPE(1),
    CANCEL_RV_TYPE(2),
    REFUSE_TYPE(3),
    REFUSE_RV_TYPE(4),
    CONNECTED_TYPE(5),
    HANGUP_TYPE(6),
    HANGUP_RV_TYPE(7),
    BUSY_TYPE(8),
    TIMEOUT_TYPE(9),
    TIMEOUT_RV_TYPE(10),
    CHANGE_AUDIO_TYPE(11);

    private int value;

    Type(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
