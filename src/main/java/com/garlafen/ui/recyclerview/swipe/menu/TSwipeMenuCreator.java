package com.garlafen.ui.recyclerview.swipe.menu;

// SKELETON-GARLA
public class TSwipeMenuCreator {
}
