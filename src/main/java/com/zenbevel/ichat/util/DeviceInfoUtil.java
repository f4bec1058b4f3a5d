package com.zenbevel.ichat.util;

/**
 * The app's name for the device information helper of com.briribex.common.util (device id,
 * OS version, model, app version).
 */
public class DeviceInfoUtil extends com.briribex.common.util.DeviceInfoUtil {
}
