package com.zenbevel.ichat.ui.circle.range;

// SHELL-HUI
public class SendAudioActivity {
}
