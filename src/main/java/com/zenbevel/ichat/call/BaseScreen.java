package com.zenbevel.ichat.call;

/**
 * The kinds of screen the screen service tells apart ({@link IBaseScreen#getType()}).
 */
public abstract class BaseScreen {

    public enum SCREEN_TYPE {
        /** A call screen. */
        AV_T,
        /** A settings screen. */
        SETTINGS_T,
        /** Any other screen. */
        OTHER_T
    }
}
