package com.garlafen.ui.blockpuzzle;

// SKELETON-GARLA
public class TBlockpuzzleCaptchaCheck {
}
