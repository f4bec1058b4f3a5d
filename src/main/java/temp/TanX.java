package temp;

import android.util.Log;

/**
 * 调试日志
 */
public class TanX {

    private static final String TAG = "TanX";
    private static final String TAG_AUDIO = "TanX-Audio";

    public static void Log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs of the audio and video call code. */
    public static void LogAudio(String msg) {
        Log.d(TAG_AUDIO, String.valueOf(msg));
    }
}
