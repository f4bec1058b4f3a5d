package com.zenbevel.ichat.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Muting the microphone during audio and video calls.
 */
public class AudioManagerUtil {

    private final AudioManager audioManager;

    public AudioManagerUtil(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True while the microphone is muted.
     */
    public boolean isSlientOn() {
        return audioManager != null && audioManager.isMicrophoneMute();
    }

    /**
     * Mutes (true) or unmutes (false) the microphone.
     */
    public void setSilentOn(boolean on) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(on);
        }
    }
}
