/*
 * Plays the system key-click effect through AudioManager; the date NumberPicker calls play on each
 * move while sound effects are enabled.
 */
package com.briribex.common.datepicker;

import android.content.Context;
import android.media.AudioManager;

/**
 * 滚动音效：the system key click, played when a picker moves.
 */
public class Sound {

    private final AudioManager audioManager;

    public Sound(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void play() {
        // With no audio service, play does nothing.
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
