/*
 * Holds one door-lock key as plain fields: the device name, key number, password, and a start and
 * end time. The accessors store and return these values unchanged.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A door-lock key the server issued for the bluetooth door.
 */
public class DoorUnlockBean implements Serializable {
    private String deviceName;
    private String keyNumber;
    private String password;
    /**
     * startTime and endTime are longs. Nothing here checks that start comes before end, so a
     * caller testing whether a key is still valid must compare them itself.
     */
    private long startTime;
    private long endTime;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getKeyNumber() {
        return keyNumber;
    }

    public void setKeyNumber(String keyNumber) {
        this.keyNumber = keyNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
