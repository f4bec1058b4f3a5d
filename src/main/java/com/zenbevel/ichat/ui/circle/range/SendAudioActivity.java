package com.zenbevel.ichat.ui.circle.range;

import android.os.Bundle;

/**
 * Writing a moment with a recording: the moment editor SendTimeCircleActivity, opened at its
 * recorder (takeAudio); the recording is added to the grid and published as an audio moment
 * (type 3). The editor's "type" 3 is no mode of its own: it is a file already on the server.
 */
public class SendAudioActivity extends SendTimeCircleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeAudio();
    }
}
