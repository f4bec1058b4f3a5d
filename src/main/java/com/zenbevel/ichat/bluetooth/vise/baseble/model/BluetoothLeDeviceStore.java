/*
 * Keeps scan results keyed by device address, so a later sighting of an address replaces the
 * earlier one without adding another entry.
 */
package com.zenbevel.ichat.bluetooth.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices a scan found, once per address (the latest sighting).
 */
public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public void addDevice(BluetoothLeDevice device) {
        if (device != null) {
            // Re-putting an existing address keeps its first insertion position in the
            // LinkedHashMap.
            devices.put(device.getAddress(), device);
        }
    }

    public List<BluetoothLeDevice> getDeviceList() {
        // Returns a new list, so changes to it leave the store unchanged.
        return new ArrayList<>(devices.values());
    }

    public void clear() {
        devices.clear();
    }
}
