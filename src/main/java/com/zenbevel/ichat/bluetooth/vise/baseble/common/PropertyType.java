package com.zenbevel.ichat.bluetooth.vise.baseble.common;

/**
 * What a channel to a characteristic is for.
 */
public enum PropertyType {
    PROPERTY_READ,
    PROPERTY_WRITE,
    PROPERTY_NOTIFY,
    PROPERTY_INDICATE
}
