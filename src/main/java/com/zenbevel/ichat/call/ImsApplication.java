package com.zenbevel.ichat.call;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.zenbevel.ichat.MyApplication;

/**
 * The system services that the call screens take from the application: the power manager (wake
 * lock during a call) and the sensor manager (proximity sensor while the phone is at the ear).
 */
public class ImsApplication {

    private ImsApplication() {
    }

    public static PowerManager getPowerManager() {
        Context context = MyApplication.getContext();
        return context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static SensorManager getSensorManager() {
        Context context = MyApplication.getContext();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * True when the proximity sensor can't be used to tell near from far: there is none, or it
     * reports no range. The call screen then keeps its view instead of blanking it.
     */
    public static boolean isBuggyProximitySensor() {
        SensorManager sensorManager = getSensorManager();
        if (sensorManager == null) {
            return true;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        return sensor == null || sensor.getMaximumRange() <= 0;
    }
}
