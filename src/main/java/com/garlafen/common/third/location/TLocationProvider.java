package com.garlafen.common.third.location;

// SKELETON-GARLA
public class TLocationProvider {
}
