package com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan;

import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * What a scan finds.
 */
public interface IScanCallback {
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    /** The scan was stopped; store holds every device it found. */
    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    /** The scan ran for the configured time without being stopped. */
    void onScanTimeout();
}
