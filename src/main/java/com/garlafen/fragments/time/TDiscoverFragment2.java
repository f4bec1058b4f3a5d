package com.garlafen.fragments.time;

// SKELETON-GARLA
public class TDiscoverFragment2 {
}
