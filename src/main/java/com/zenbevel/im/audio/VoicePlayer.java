package com.zenbevel.im.audio;

/**
 * The chat's voice player is com.zenbevel.ichat.audio_x.VoicePlayer; this name leads to it.
 */
public final class VoicePlayer {

    private VoicePlayer() {
    }

    public static com.zenbevel.ichat.audio_x.VoicePlayer instance() {
        return com.zenbevel.ichat.audio_x.VoicePlayer.instance();
    }
}
