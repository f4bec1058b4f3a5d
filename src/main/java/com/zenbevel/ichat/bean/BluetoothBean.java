/*
 * Mutable holder for one set of values: a time window, a password, key strings, key numbers, a
 * device name and delete and finger indexes, plus an int type. Each accessor reads or writes
 * exactly one field, with no parsing, validation or conversion. Every field except type is a
 * String, so numbers and times arrive and leave as text and any conversion happens in the caller.
 */
package com.zenbevel.ichat.bean;

public class BluetoothBean {

    /**
     * Start and end times are plain strings and are never compared, so an end earlier than the
     * start is not rejected here.
     */
    private String startTime;
    private String endTime;
    /**
     * Stored and returned unchanged, like every other field.
     */
    private String password;
    /**
     * The only primitive field; it reads 0 until setType is called, while the String fields read
     * null until set.
     */
    private int type;
    private String virtualkey;
    private String originalkey;

    /**
     * Second group of values, read and written only through their own accessors; no method links
     * them to the group above.
     */
    private String curTime;
    private String keyNumber;
    private String deviceName;
    private String newKeyNumber;
    private String newKeyType;

    /**
     * Third group of values, apparently used when keys are replaced or removed. Their names mix
     * lower case with camel case, and the getters and setters follow those names exactly, such as
     * getDelkeynumber and getNewvirtualkey.
     */
    private String delkeynumber;
    private String newvirtualkey;
    private String neworiginalkey;
    /**
     * Indexes are kept as strings rather than ints, so a caller must parse them and handle
     * non-numeric text itself.
     */
    private String deleteIndex;
    private String fingerIndex;

    public String getDeleteIndex() {
        return deleteIndex;
    }

    public void setDeleteIndex(String deleteIndex) {
        this.deleteIndex = deleteIndex;
    }

    public String getFingerIndex() {
        return fingerIndex;
    }

    public void setFingerIndex(String fingerIndex) {
        this.fingerIndex = fingerIndex;
    }

    public String getDelkeynumber() {
        return delkeynumber;
    }

    public void setDelkeynumber(String delkeynumber) {
        this.delkeynumber = delkeynumber;
    }

    public String getNewvirtualkey() {
        return newvirtualkey;
    }

    public void setNewvirtualkey(String newvirtualkey) {
        this.newvirtualkey = newvirtualkey;
    }

    public String getNeworiginalkey() {
        return neworiginalkey;
    }

    public void setNeworiginalkey(String neworiginalkey) {
        this.neworiginalkey = neworiginalkey;
    }
    public String getNewKeyNumber() {
        return newKeyNumber;
    }

    public void setNewKeyNumber(String newKeyNumber) {
        this.newKeyNumber = newKeyNumber;
    }

    public String getNewKeyType() {
        return newKeyType;
    }

    public void setNewKeyType(String newKeyType) {
        this.newKeyType = newKeyType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVirtualkey() {
        return virtualkey;
    }

    public void setVirtualkey(String virtualkey) {
        this.virtualkey = virtualkey;
    }

    public String getOriginalkey() {
        return originalkey;
    }

    public void setOriginalkey(String originalkey) {
        this.originalkey = originalkey;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getKeyNumber() {
        return keyNumber;
    }

    public void setKeyNumber(String keyNumber) {
        this.keyNumber = keyNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
