package com.garlafen.common.country;

// SKELETON-GARLA
public class TCountryPrefix {
}
