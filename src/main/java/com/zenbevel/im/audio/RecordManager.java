package com.zenbevel.im.audio;

import com.zenbevel.ichat.audio.TYWavRecorder;

/**
 * The one voice recorder of the translator screens: records WAV through TYWavRecorder and
 * reports to the listener set with setVoiceVolumeListener.
 */
public class RecordManager extends TYWavRecorder {

    private static RecordManager instance;

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    private RecordManager() {
    }
}
