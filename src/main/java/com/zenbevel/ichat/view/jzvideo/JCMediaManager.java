package com.zenbevel.ichat.view.jzvideo;

/**
 * The media player behind the chat's video players. There is one player at a time; releasing
 * it stops whichever video plays.
 */
public class JCMediaManager {

    private static JCMediaManager instance;

    public static synchronized JCMediaManager instance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    /**
     * Stops and frees the player that plays now.
     */
    public void releaseMediaPlayer() {
        com.garlafen.ui.jzvideo.Jzvd.releaseAllVideos();
    }
}
