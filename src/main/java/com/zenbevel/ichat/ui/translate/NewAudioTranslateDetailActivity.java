package com.zenbevel.ichat.ui.translate;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.view.MyWaveView;

/**
 * The screen of a running translated voice call (extras touserid, isvoice, username,
 * locallanguage, remotelanguage, dial_friend): AudioTranslateDetailActivity, with the views that
 * NewAudioTranslateDetailActivity_ViewBinding binds (the speaking wave, its line and the "may
 * speak" mark).
 */
public class NewAudioTranslateDetailActivity extends AudioTranslateDetailActivity {
    MyWaveView waveView;
    LinearLayout lineView;
    ImageView canSpeakView;
}
