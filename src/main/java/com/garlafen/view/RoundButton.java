package com.garlafen.view;

// SKELETON-GARLA
public class RoundButton {
}
