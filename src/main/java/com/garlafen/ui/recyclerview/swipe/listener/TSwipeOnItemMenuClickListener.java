package com.garlafen.ui.recyclerview.swipe.listener;

import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuBridge;

/**
 * Told the menu action chosen for the item at adapterPosition.
 */
public interface TSwipeOnItemMenuClickListener {
    void onItemClick(TSwipeMenuBridge swipeMenuBridge, int adapterPosition);
}
