package com.zenbevel.ichat.bluetooth.vise.baseble.callback;

import com.zenbevel.ichat.bluetooth.vise.baseble.core.DeviceMirror;
import com.zenbevel.ichat.bluetooth.vise.baseble.exception.BleException;

/**
 * The outcome of connecting to a device, and its end.
 */
public interface IConnectCallback {
    /** Connected, and the device's services are known. */
    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure(BleException exception);

    /** @param isActive true when this side ended the connection */
    void onDisconnect(boolean isActive);
}
