package com.garlafen.ui.recyclerview.swipe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one side of an item's menu, in the order they were added.
 */
public class TSwipeMenu {

    private final List<TSwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(TSwipeMenuItem item) {
        if (item != null) {
            menuItems.add(item);
        }
    }

    public List<TSwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }
}
