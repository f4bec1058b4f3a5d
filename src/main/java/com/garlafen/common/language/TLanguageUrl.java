package com.garlafen.common.language;

// SKELETON-GARLA
public class TLanguageUrl {
}
