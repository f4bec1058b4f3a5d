package com.zenbevel.ichat.view.jzvideo;

/**
 * The back key handling shared by the players of this package.
 */
final class JzvdBack {

    private JzvdBack() {
    }

    /**
     * Puts the playing player back from full screen; true when it was there.
     */
    static boolean backPress() {
        com.garlafen.ui.jzvideo.Jzvd current = com.garlafen.ui.jzvideo.Jzvd.CURRENT_JZVD;
        if (current != null && current.screen == com.garlafen.ui.jzvideo.Jzvd.SCREEN_FULLSCREEN) {
            current.gotoNormalScreen();
            return true;
        }
        return false;
    }
}
