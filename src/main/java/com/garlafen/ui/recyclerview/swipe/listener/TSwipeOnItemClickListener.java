package com.garlafen.ui.recyclerview.swipe.listener;

// SKELETON-GARLA
public class TSwipeOnItemClickListener {
}
