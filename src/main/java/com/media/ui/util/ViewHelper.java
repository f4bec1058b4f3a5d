package com.media.ui.util;

// SKELETON-GARLA
public class ViewHelper {
}
