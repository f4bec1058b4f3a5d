/*
 * Holds the two fields that server answers share; success is false and reason is null until they
 * are set.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.protocol.Packet;

/**
 * A server answer: success, or the reason it failed.
 */
public abstract class BaseResponsePacket extends Packet {

    private boolean success;
    private String reason;

    public boolean success() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
