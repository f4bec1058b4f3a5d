package com.garlafen.adapter;

// SKELETON-GARLA
public class XLinearLayoutManager {
}
