package com.garlafen.ui.jzvideo;

// SKELETON-GARLA
public class JZUtils {
}
