/*
 * Describes a playable audio item: its path, its duration and a check for equal audio.
 */
package com.garlafen.common.ui.media.audioplayer;

public interface TPlayable {
    String getPath();

    long getDuration();

    boolean isAudioEqual(TPlayable playable);
}
