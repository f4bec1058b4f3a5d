package com.garlafen.ui.jzvideo;

// SKELETON-GARLA
public class JzvdStd {
}
