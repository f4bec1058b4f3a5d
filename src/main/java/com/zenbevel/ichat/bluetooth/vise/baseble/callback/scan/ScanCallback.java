/*
 * Runs one scan at a time. scan() starts it on the adapter and arms the timeout, onLeScan hands
 * each result to the main thread, and stop() or the timeout ends it through stopLeScan. stop()
 * reports onScanFinish, while the timeout reports onScanTimeout instead.
 */
package com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.zenbevel.ichat.bluetooth.vise.baseble.common.BleConfig;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * A Bluetooth LE scan that reports to an {@link IScanCallback} on the main thread: each device
 * found, the end of the scan, or its timeout (after the configured scan time; a time of -1 scans
 * until stopped).
 */
@SuppressWarnings("deprecation")
public class ScanCallback implements BluetoothAdapter.LeScanCallback {

    private final IScanCallback scanCallback;
    /**
     * Cleared at the start of each scan, so onScanFinish sees only this scan's devices.
     */
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    /**
     * True only while a started scan runs; it gates late results, the timeout and stop.
     */
    private boolean scanning;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                stopLeScan();
                scanCallback.onScanTimeout();
            }
        }
    };

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts scanning with adapter. */
    public void scan(BluetoothAdapter adapter) {
        // A null adapter, or a call made while a scan is running, does nothing.
        if (adapter == null || scanning) {
            return;
        }
        this.adapter = adapter;
        store.clear();
        // startLeScan returns false when the scan cannot start; scanning then stays false and no
        // timeout is armed. For example, a scan time of 20000 ends the scan after 20 s, while 0 or
        // -1 arms nothing.
        scanning = adapter.startLeScan(this);
        int scanTimeout = BleConfig.getInstance().getScanTimeout();
        if (scanning && scanTimeout > 0) {
            handler.postDelayed(timeout, scanTimeout);
        }
    }

    /** Stops scanning; the callback gets the devices found. */
    public void stop() {
        if (!scanning) {
            return;
        }
        stopLeScan();
        scanCallback.onScanFinish(store);
    }

    public boolean isScanning() {
        return scanning;
    }

    private void stopLeScan() {
        scanning = false;
        // Removing the timeout keeps a stopped scan from reporting onScanTimeout later.
        handler.removeCallbacks(timeout);
        if (adapter != null) {
            adapter.stopLeScan(this);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The platform may call this off the main thread; the device is stamped with the current
        // time here and then handled on the main thread.
        final BluetoothLeDevice found = new BluetoothLeDevice(device, rssi, System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results queued before the scan stopped are dropped.
                if (!scanning) {
                    return;
                }
                store.addDevice(found);
                scanCallback.onDeviceFound(found);
            }
        });
    }
}
