package com.zenbevel.ichat.bluetooth.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbevel.ichat.bluetooth.vise.baseble.callback.IConnectCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan.IScanCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan.ScanCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.common.BleConfig;
import com.zenbevel.ichat.bluetooth.vise.baseble.core.DeviceMirror;
import com.zenbevel.ichat.bluetooth.vise.baseble.exception.BleException;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bluetooth LE for the app: scanning, connecting to devices (by device or by name), and
 * ending the connections. {@link #config()} holds the times and counts; {@link #init} must run
 * once before the rest.
 */
public class ViseBle {
    private static final ViseBle sInstance = new ViseBle();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The connected (or connecting) devices by address, oldest first. */
    private final Map<String, DeviceMirror> mirrors = new LinkedHashMap<>();
    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    public static BleConfig config() {
        return BleConfig.getInstance();
    }

    public static ViseBle getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public void startScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            scanCallback.scan(bluetoothAdapter);
        }
    }

    public void stopScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            scanCallback.stop();
        }
    }

    /** Connects to device; when the most devices are connected already, the oldest is let go. */
    public void connect(BluetoothLeDevice device, IConnectCallback callback) {
        if (device == null || callback == null) {
            return;
        }
        if (context == null) {
            callback.onConnectFailure(new BleException(BleException.Code.OTHER, "ViseBle not initialized"));
            return;
        }
        DeviceMirror old = mirrors.remove(device.getAddress());
        if (old != null) {
            old.close();
        }
        while (mirrors.size() >= Math.max(1, config().getMaxConnectCount())) {
            String oldest = mirrors.keySet().iterator().next();
            mirrors.remove(oldest).close();
        }
        DeviceMirror mirror = new DeviceMirror(context, device);
        mirrors.put(device.getAddress(), mirror);
        mirror.connect(callback);
    }

    /**
     * Scans for the device with this name (letter case ignored) and connects to it; the callback
     * fails when the scan ends without it.
     */
    public void connectByName(final String name, final IConnectCallback callback) {
        if (name == null || callback == null) {
            return;
        }
        final ScanCallback[] holder = new ScanCallback[1];
        holder[0] = new ScanCallback(new IScanCallback() {
            private boolean found;

            @Override
            public void onDeviceFound(BluetoothLeDevice device) {
                if (!found && name.equalsIgnoreCase(device.getName())) {
                    found = true;
                    holder[0].stop();
                    connect(device, callback);
                }
            }

            @Override
            public void onScanFinish(BluetoothLeDeviceStore store) {
            }

            @Override
            public void onScanTimeout() {
                callback.onConnectFailure(new BleException(BleException.Code.TIMEOUT, "device " + name + " not found"));
            }
        });
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            callback.onConnectFailure(new BleException(BleException.Code.OTHER, "Bluetooth is not available"));
            return;
        }
        startScan(holder[0]);
        int timeout = config().getConnectTimeout();
        if (config().getScanTimeout() <= 0 && timeout > 0) {
            // An endless scan still ends when the device does not show up in time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder[0].isScanning()) {
                        holder[0].stop();
                        callback.onConnectFailure(new BleException(BleException.Code.TIMEOUT, "device " + name + " not found"));
                    }
                }
            }, timeout);
        }
    }

    /** Ends every connection from this side. */
    public void disconnect() {
        for (DeviceMirror mirror : new ArrayList<>(mirrors.values())) {
            mirror.disconnect();
        }
    }

    /** Ends every connection and forgets the devices. */
    public void clear() {
        List<DeviceMirror> all = new ArrayList<>(mirrors.values());
        mirrors.clear();
        for (DeviceMirror mirror : all) {
            mirror.close();
        }
    }
}
