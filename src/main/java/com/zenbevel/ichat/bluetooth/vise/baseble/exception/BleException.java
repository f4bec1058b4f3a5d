package com.zenbevel.ichat.bluetooth.vise.baseble.exception;

/**
 * Why a Bluetooth LE operation failed.
 */
public class BleException extends Exception {

    public enum Code {
        /** The connection could not be made or broke while being made. */
        CONNECT_ERR,
        /** An operation took longer than the configured time. */
        TIMEOUT,
        /** A read, write or notification setting failed. */
        GATT_ERR,
        /** Anything else. */
        OTHER
    }

    private final Code code;

    public BleException(Code code, String description) {
        super(description);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
