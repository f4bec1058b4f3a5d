package com.media.ui.service;

// SKELETON-GARLA
public class HomeWatcher {
}
