package com.garlafen.ui.recyclerview.swipe.menu;

import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenu;

/**
 * Fills the left and right menus of an item of the given view type.
 */
public interface TSwipeMenuCreator {
    void onCreateMenu(TSwipeMenu swipeLeftMenu, TSwipeMenu swipeRightMenu, int viewType);
}
