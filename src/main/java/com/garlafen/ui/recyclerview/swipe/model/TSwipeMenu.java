package com.garlafen.ui.recyclerview.swipe.model;

// SKELETON-GARLA
public class TSwipeMenu {
}
