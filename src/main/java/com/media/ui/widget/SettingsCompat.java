package com.media.ui.widget;

// SKELETON-GARLA
public class SettingsCompat {
}
