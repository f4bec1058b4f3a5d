// Stand-in for DebugLog of ijkplayer (native, not served by any registry): debug logging to logcat.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
