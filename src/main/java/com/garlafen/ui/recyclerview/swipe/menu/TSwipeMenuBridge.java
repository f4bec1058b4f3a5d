package com.garlafen.ui.recyclerview.swipe.menu;

import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenuItem;

/**
 * Handed to the menu click listener: the action that was chosen and a way to close the menu.
 */
public class TSwipeMenuBridge {

    private final TSwipeMenuItem swipeMenuItem;
    private final Runnable closer;

    public TSwipeMenuBridge(TSwipeMenuItem swipeMenuItem, Runnable closer) {
        this.swipeMenuItem = swipeMenuItem;
        this.closer = closer;
    }

    public TSwipeMenuItem getSwipeMenuItem() {
        return swipeMenuItem;
    }

    public void closeMenu() {
        if (closer != null) {
            closer.run();
        }
    }
}
