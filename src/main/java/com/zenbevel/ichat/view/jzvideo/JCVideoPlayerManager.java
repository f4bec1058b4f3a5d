package com.zenbevel.ichat.view.jzvideo;

/**
 * Which chat video player is shown over the screen.
 */
public class JCVideoPlayerManager {

    /**
     * The player that plays in full screen (the "second floor" over the list), or null.
     */
    public static com.garlafen.ui.jzvideo.Jzvd getSecondFloor() {
        com.garlafen.ui.jzvideo.Jzvd current = com.garlafen.ui.jzvideo.Jzvd.CURRENT_JZVD;
        if (current != null && current.screen == com.garlafen.ui.jzvideo.Jzvd.SCREEN_FULLSCREEN) {
            return current;
        }
        return null;
    }
}
