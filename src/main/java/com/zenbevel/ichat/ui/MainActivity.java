package com.zenbevel.ichat.ui;

import com.zenbevel.media.BadgeHelper;
import com.garlafen.activity.GarlaFenMainActivity;

/**
 * The main screen as the older screens name it: GarlaFenMainActivity (chats, contacts, discover
 * and me), with the two calls those screens make on it.
 */
public class MainActivity extends GarlaFenMainActivity {

    /**
     * Set while the main screen is the one a SIP call returns to; the call screens then tell it
     * that the call was cancelled.
     */
    public static boolean isSipback;

    /**
     * Hides the soft keyboard.
     */
    public void hideInput() {
        hideSoftInput();
    }

    /**
     * Counts the unread messages again and shows the number on the launcher icon.
     */
    public void updateNumData() {
        BadgeHelper.setBadge(this);
    }
}
