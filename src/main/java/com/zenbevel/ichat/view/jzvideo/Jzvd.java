package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;

/**
 * The video player of the chat and moments screens: the player of
 * {@link com.garlafen.ui.jzvideo.Jzvd} (one plays at a time, CURRENT_JZVD), with the back key and
 * screen-resume handling of the screens that host it.
 */
public class Jzvd extends com.garlafen.ui.jzvideo.Jzvd {

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves full screen when the playing player is in it. True when the back key was used for
     * that, so the screen stays open.
     */
    public static boolean backPress() {
        return JzvdBack.backPress();
    }

    /**
     * Goes on with the player that was paused when the screen went away, from where it stopped.
     */
    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.startVideo();
        }
    }

    /**
     * Turns the playing player to full screen when the phone is held sideways (register it as an
     * accelerometer listener while the screen shows).
     */
    public static class JZAutoFullscreenListener implements SensorEventListener {

        /** Sideways means gravity mostly along the x axis, this much of it at least. */
        private static final float SIDEWAYS = 7.5f;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || CURRENT_JZVD == null) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > SIDEWAYS && Math.abs(y) < SIDEWAYS / 2 && CURRENT_JZVD.screen != SCREEN_FULLSCREEN) {
                CURRENT_JZVD.gotoFullscreen();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
