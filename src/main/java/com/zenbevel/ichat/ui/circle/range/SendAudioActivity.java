package com.zenbevel.ichat.ui.circle.range;

import android.os.Bundle;

/**
 * Writing a moment with a recording: the moment editor SendTimeCircleActivity in its audio mode
 * (type 3), where the recording is made and added.
 */
public class SendAudioActivity extends SendTimeCircleActivity {

    private static final int TYPE_AUDIO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("type")) {
            getIntent().putExtra("type", TYPE_AUDIO);
        }
        super.onCreate(savedInstanceState);
    }
}
