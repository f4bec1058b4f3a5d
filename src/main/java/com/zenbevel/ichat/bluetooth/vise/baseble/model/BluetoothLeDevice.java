package com.zenbevel.ichat.bluetooth.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan: the device, its signal strength and when it was seen.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The device's name, "" when it has none. */
    public String getName() {
        String name = device.getName();
        return name == null ? "" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
