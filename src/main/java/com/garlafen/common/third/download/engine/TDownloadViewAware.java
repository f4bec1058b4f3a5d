package com.garlafen.common.third.download.engine;

// SKELETON-GARLA
public class TDownloadViewAware {
}
