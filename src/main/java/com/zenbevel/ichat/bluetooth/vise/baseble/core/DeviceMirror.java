/*
 * Runs one device's GATT connection. connect resets the retry count and calls doConnect, which
 * opens the GATT client and arms the timeout. Link-up triggers service discovery, and only its
 * success marks the mirror connected and calls onConnectSuccess. A timeout, a drop before that
 * point or a failed discovery goes to retryOrFail, which retries after the configured interval
 * until the retry count runs out, then reports onConnectFailure. bindChannel picks the write and
 * notify channels that writeData and registerNotify use; their outcomes and incoming data arrive
 * through gattCallback and are posted to the main-thread handler.
 */
package com.zenbevel.ichat.bluetooth.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbevel.ichat.bluetooth.vise.baseble.callback.IBleCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.IConnectCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.common.BleConfig;
import com.zenbevel.ichat.bluetooth.vise.baseble.common.PropertyType;
import com.zenbevel.ichat.bluetooth.vise.baseble.exception.BleException;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The connection to one device: connecting (with the configured timeout and retries), the
 * channels bound to it for writing and for notifications, and the data it sends. Every callback
 * runs on the main thread.
 */
public class DeviceMirror {
    /** The client characteristic configuration descriptor, which switches notifications on. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothLeDevice bluetoothLeDevice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by getGattInfoKey; only the entry whose key matches the bound notify channel gets
     * data. close empties it.
     */
    private final Map<String, IBleCallback> notifyListeners = new HashMap<>();

    /**
     * Null before the first attempt, after closeGatt, and after the disconnect callback closes the
     * current client.
     */
    private BluetoothGatt bluetoothGatt;
    private IConnectCallback connectCallback;
    /**
     * Set only once services are found, not at link-up; a drop while it is false counts as a
     * failed attempt.
     */
    private boolean connected;
    /**
     * Set by disconnect and reset by connect; it tells onDisconnect which side ended the link, and
     * it stops retries for a drop that this side caused.
     */
    private boolean activeDisconnect;
    /**
     * Retries made since the last connect call, compared with the configured retry count.
     */
    private int connectRetries;

    /**
     * One write channel and one notify channel at a time; binding another replaces both the
     * channel and its callback.
     */
    private BluetoothGattChannel writeChannel;
    private IBleCallback writeCallback;
    private BluetoothGattChannel notifyChannel;
    private IBleCallback notifyCallback;

    /**
     * Fires only if services are not found in time; it closes the pending client and clears
     * bluetoothGatt before retryOrFail, so a retry opens a fresh client.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                closeGatt();
                retryOrFail(new BleException(BleException.Code.TIMEOUT, "connect timeout"));
            }
        }
    };

    public DeviceMirror(Context context, BluetoothLeDevice bluetoothLeDevice) {
        // The application context is held, so the mirror does not keep the caller's screen alive.
        this.context = context.getApplicationContext();
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects, and tells callback when the device's services are known or it failed. */
    public void connect(IConnectCallback callback) {
        this.connectCallback = callback;
        // Resetting both lets a mirror connect again after an earlier failure or disconnect.
        this.connectRetries = 0;
        this.activeDisconnect = false;
        doConnect();
    }

    private void doConnect() {
        // Keeps a single pending timeout across retries.
        handler.removeCallbacks(connectTimeout);
        // Direct connection (autoConnect false); results arrive in gattCallback.
        bluetoothGatt = bluetoothLeDevice.getDevice().connectGatt(context, false, gattCallback);
        int timeout = BleConfig.getInstance().getConnectTimeout();
        if (timeout > 0) {
            handler.postDelayed(connectTimeout, timeout);
        }
    }

    private void retryOrFail(BleException exception) {
        // With the default count 3, failures 1 to 3 each schedule doConnect again, and the fourth
        // failure reports its own exception.
        if (connectRetries < BleConfig.getInstance().getConnectRetryCount()) {
            connectRetries++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doConnect();
                }
            }, Math.max(0, BleConfig.getInstance().getConnectRetryInterval()));
        } else if (connectCallback != null) {
            connectCallback.onConnectFailure(exception);
        }
    }

    /**
     * Binds callback to channel: a write channel gets the outcome of writeData, a notify or
     * indicate channel the outcome of registerNotify.
     */
    public void bindChannel(IBleCallback callback, BluetoothGattChannel channel) {
        // A null channel is ignored; a read channel matches neither branch and is not kept.
        if (channel == null) {
            return;
        }
        if (channel.getPropertyType() == PropertyType.PROPERTY_WRITE) {
            writeChannel = channel;
            writeCallback = callback;
        } else if (channel.getPropertyType() == PropertyType.PROPERTY_NOTIFY
                || channel.getPropertyType() == PropertyType.PROPERTY_INDICATE) {
            notifyChannel = channel;
            notifyCallback = callback;
        }
    }

    /**
     * Switches notifications (or indications) on for the bound notify channel.
     */
    public void registerNotify(boolean isIndication) {
        BluetoothGattCharacteristic characteristic = notifyChannel == null ? null : notifyChannel.getCharacteristic();
        // A live client and a bound notify channel whose characteristic the device has are both
        // needed; otherwise the failure is posted.
        if (bluetoothGatt == null || characteristic == null) {
            fail(notifyCallback, "no notify channel");
            return;
        }
        // This turns on local delivery of changes; the descriptor write below asks the device to
        // send them.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            // A characteristic without the descriptor notifies without being asked.
            succeed(notifyCallback, new byte[0], notifyChannel);
            return;
        }
        descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // false means the write never started; when it does start, onDescriptorWrite reports the
        // outcome.
        if (!bluetoothGatt.writeDescriptor(descriptor)) {
            fail(notifyCallback, "cannot enable notifications");
        }
    }

    /** Data arriving on the channel with this key goes to callback. */
    public void setNotifyListener(String gattInfoKey, IBleCallback callback) {
        // A second call with the same key replaces the earlier callback.
        notifyListeners.put(gattInfoKey, callback);
    }

    /** Writes data to the bound write channel. */
    public void writeData(byte[] data) {
        BluetoothGattCharacteristic characteristic = writeChannel == null ? null : writeChannel.getCharacteristic();
        if (bluetoothGatt == null || characteristic == null) {
            fail(writeCallback, "no write channel");
            return;
        }
        characteristic.setValue(data);
        // When the write starts, onCharacteristicWrite reports it to writeCallback; false means it
        // never started.
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            fail(writeCallback, "write failed");
        }
    }

    /** Ends the connection from this side. */
    public void disconnect() {
        // Marked before disconnecting, so the disconnect callback reports isActive true and does
        // not retry; the client stays open until that callback closes it.
        activeDisconnect = true;
        handler.removeCallbacks(connectTimeout);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /** Ends the connection and lets the device go. */
    public void close() {
        // Unlike disconnect, this closes the client at once and drops every notify listener.
        disconnect();
        closeGatt();
        notifyListeners.clear();
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // connected is cleared even when no client was open.
        connected = false;
    }

    private void succeed(final IBleCallback callback, final byte[] data, final BluetoothGattChannel channel) {
        // A missing callback is skipped silently; results are posted to the main thread.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, channel, bluetoothLeDevice);
            }
        });
    }

    private void fail(final IBleCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every failure from this helper carries GATT_ERR, whatever the cause.
                callback.onFailure(new BleException(BleException.Code.GATT_ERR, message));
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // Link-up alone is not success; services are discovered first, and
            // onServicesDiscovered finishes the connection.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Posted to the main thread, so connection state changes on one thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(connectTimeout);
                        // Read before clearing: true means an established link dropped
                        // (onDisconnect), while false means the attempt failed (retry unless this
                        // side ended it).
                        boolean wasConnected = connected;
                        gatt.close();
                        // Only the current client is forgotten, so a late callback from an earlier
                        // attempt cannot clear a newer one.
                        if (gatt == bluetoothGatt) {
                            bluetoothGatt = null;
                        }
                        connected = false;
                        if (wasConnected) {
                            if (connectCallback != null) {
                                connectCallback.onDisconnect(activeDisconnect);
                            }
                        } else if (!activeDisconnect) {
                            retryOrFail(new BleException(BleException.Code.CONNECT_ERR, "connect failed"));
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The attempt has ended either way, so the timeout is cancelled.
                    handler.removeCallbacks(connectTimeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        if (connectCallback != null) {
                            connectCallback.onConnectSuccess(DeviceMirror.this);
                        }
                    } else {
                        // A failed discovery drops the link and counts as a failed attempt.
                        gatt.disconnect();
                        retryOrFail(new BleException(BleException.Code.CONNECT_ERR, "service discovery failed"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reports the value just written, together with the write channel.
                succeed(writeCallback, characteristic.getValue(), writeChannel);
            } else {
                fail(writeCallback, "write failed: " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reports the descriptor value written, which is the enable value chosen in
                // registerNotify.
                succeed(notifyCallback, descriptor.getValue(), notifyChannel);
            } else {
                fail(notifyCallback, "enable notifications failed: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // Iterates a copy of the listeners; a listener gets the data only when its key equals
            // the notify channel's key and the changed characteristic's UUID matches the bound
            // one, so a listener under another key gets nothing.
            for (Map.Entry<String, IBleCallback> entry : new HashMap<>(notifyListeners).entrySet()) {
                if (notifyChannel != null && entry.getKey().equals(notifyChannel.getGattInfoKey())
                        && characteristic.getUuid().equals(notifyChannel.getCharacteristic() == null ? null
                        : notifyChannel.getCharacteristic().getUuid())) {
                    succeed(entry.getValue(), value, notifyChannel);
                }
            }
        }
    };
}
