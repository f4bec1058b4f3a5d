/*
 * One shared instance holds every setting. The scan and connection code read it at each use, so a
 * change takes effect on the next scan or connection attempt. Setters check nothing and return
 * this for chaining, e.g. BleConfig.getInstance().setScanTimeout(-1).setMaxConnectCount(3).
 */
package com.zenbevel.ichat.bluetooth.vise.baseble.common;

/**
 * Times and counts of the Bluetooth LE operations, set once with the chained setters. Times are
 * in milliseconds; a scan timeout of -1 scans until the scan is stopped.
 */
public class BleConfig {
    private static final BleConfig sInstance = new BleConfig();

    /**
     * Scan length in ms; a timeout is armed only when the value is above 0, so 0 also scans until
     * stopped.
     */
    private int scanTimeout = 20000;
    private int scanRepeatInterval = -1;
    /**
     * Time allowed per connection attempt until services are found; 0 or less arms no timer.
     * connectByName also uses it to end a scan that has no timeout of its own.
     */
    private int connectTimeout = 10000;
    private int operateTimeout = 5000;
    /**
     * Retries after the first attempt: 3 allows up to 4 attempts before onConnectFailure.
     */
    private int connectRetryCount = 3;
    /**
     * Delay before each retry; a negative value acts as 0.
     */
    private int connectRetryInterval = 1000;
    private int operateRetryCount = 3;
    private int operateRetryInterval = 1000;
    /**
     * Most devices kept at once; connecting one more lets the oldest go, and values below 1 act as
     * 1.
     */
    private int maxConnectCount = 5;

    public static BleConfig getInstance() {
        return sInstance;
    }

    /**
     * Like every setter here, it stores negative or zero values as given.
     */
    public BleConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public BleConfig setScanRepeatInterval(int scanRepeatInterval) {
        this.scanRepeatInterval = scanRepeatInterval;
        return this;
    }

    public BleConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public BleConfig setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    public BleConfig setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
        return this;
    }

    public BleConfig setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
        return this;
    }

    public BleConfig setOperateRetryCount(int operateRetryCount) {
        this.operateRetryCount = operateRetryCount;
        return this;
    }

    public BleConfig setOperateRetryInterval(int operateRetryInterval) {
        this.operateRetryInterval = operateRetryInterval;
        return this;
    }

    public BleConfig setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
        return this;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public int getScanRepeatInterval() {
        return scanRepeatInterval;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getOperateTimeout() {
        return operateTimeout;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public int getOperateRetryCount() {
        return operateRetryCount;
    }

    public int getOperateRetryInterval() {
        return operateRetryInterval;
    }

    public int getMaxConnectCount() {
        return maxConnectCount;
    }
}
