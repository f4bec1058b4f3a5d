package com.garlafen.ui.widget.pulltorefresh.library;

// SKELETON-GARLA
public class PullToRefreshBase<T> {
}
