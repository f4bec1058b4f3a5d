package com.zenbevel.ichat.ui.translate;

// SHELL-HUI
public class NewAudioTranslateDetailActivity {
}
