/*
 * Keeps a screen wake lock in step with a sensor of type 8 while calling activities are open.
 * Activities register this listener through start and remove it through stop, and a set prevents
 * registering the same activity twice. onSensorChanged acquires the lock when the reading is 0 and
 * releases it otherwise. releaseScreenWakeLock stops listening and drops the lock.
 */
package com.media.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

import com.briribex.common.log.TLogUtils;

import java.util.HashSet;
import java.util.Set;

public class ProximitySensor implements SensorEventListener {
    private static final String TAG = "ProximitySensor";
    private Context context;
    /**
     * Created once from the context's power service with flag 32 and shared by every activity that
     * uses this object.
     */
    private final PowerManager.WakeLock localWakeLock;
    private final Set<Activity> sProximityDependentActivities = new HashSet();

    public ProximitySensor(Context context) {
        this.context = context;
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        this.localWakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(32, "demoapp");
    }

    /**
     * Skipped entirely when the brand contains Nokia or the model contains SM-N976B. An activity
     * already in the set is not registered again, and it is added to the set even when no sensor
     * of type 8 exists.
     */
    public synchronized void startProximitySensorForActivity(Activity activity) {
        if (!Build.BRAND.contains("Nokia") && !Build.MODEL.contains("SM-N976B")) {
            if (!this.sProximityDependentActivities.contains(activity)) {
                SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
                Sensor defaultSensor = sensorManager.getDefaultSensor(8);
                if (defaultSensor != null) {
                    sensorManager.registerListener(this, defaultSensor, 3);
                }
                this.sProximityDependentActivities.add(activity);
            }
        }
    }

    public synchronized void stopProximitySensorForActivity(Activity activity) {
        if (!Build.BRAND.contains("Nokia") && !Build.MODEL.contains("SM-N976B")) {
            // Unregisters this listener from every sensor of that manager, not only the one added
            // for this activity.
            this.sProximityDependentActivities.remove(activity);
            ((SensorManager) activity.getSystemService("sensor")).unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings with a zero timestamp are dropped before any wake-lock change.
        if (event.timestamp == 0) {
            return;
        }
        float[] values = event.values;
        if (values != null && event.sensor.getType() == 8) {
            if (values[0] == 0.0f) {
                TLogUtils.d(TAG, "onSensorChanged hands up in calling activity");
                if (!this.localWakeLock.isHeld()) {
                    this.localWakeLock.acquire();
                    return;
                }
                return;
            }
            TLogUtils.d(TAG, "onSensorChanged hands moved in calling activity");
            if (this.localWakeLock.isHeld()) {
                // Turning reference counting off lets one release drop the lock however many times
                // it was acquired.
                this.localWakeLock.setReferenceCounted(false);
                this.localWakeLock.release();
            }
        }
    }

    public void releaseScreenWakeLock(Activity activity) {
        stopProximitySensorForActivity(activity);
        PowerManager.WakeLock wakeLock = this.localWakeLock;
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            this.localWakeLock.release();
        }
    }
}
