package helper;

import android.content.Context;
import android.media.AudioManager;

/**
 * 通话音频
 */
public class AudioHelper {

    /** Switches the call audio to the loudspeaker (true) or the earpiece (false). */
    public static void toggleSpeaker(Context context, boolean speakerOn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn);
    }
}
