package com.garlafen.common.ui.media.audioplayer;

import com.zenbevel.ichat.audio.AudioPalyer;

/**
 * Plays the voice of a moment: the app's AudioPalyer (one url at a time, with
 * TAudioPlayer.AudioPlayListener told each step).
 */
public class TAudioPlayer extends AudioPalyer {
}
