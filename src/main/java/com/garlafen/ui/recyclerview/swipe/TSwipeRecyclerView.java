package com.garlafen.ui.recyclerview.swipe;

// SKELETON-GARLA
public class TSwipeRecyclerView {
}
