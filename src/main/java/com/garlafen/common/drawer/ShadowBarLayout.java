package com.garlafen.common.drawer;

// SKELETON-GARLA
public class ShadowBarLayout {
}
