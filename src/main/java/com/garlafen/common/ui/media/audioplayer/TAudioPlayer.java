package com.garlafen.common.ui.media.audioplayer;

// SKELETON-GARLA
public class TAudioPlayer {
}
