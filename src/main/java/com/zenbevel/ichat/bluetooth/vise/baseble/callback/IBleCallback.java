package com.zenbevel.ichat.bluetooth.vise.baseble.callback;

import com.zenbevel.ichat.bluetooth.vise.baseble.core.BluetoothGattChannel;
import com.zenbevel.ichat.bluetooth.vise.baseble.exception.BleException;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;

/**
 * The outcome of an operation on a channel (write done, notification set, data received).
 */
public interface IBleCallback {
    void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice);

    void onFailure(BleException exception);
}
