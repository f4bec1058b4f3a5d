package com.garlafen.activity;

// SKELETON-GARLA
public class ScanActivity {
}
