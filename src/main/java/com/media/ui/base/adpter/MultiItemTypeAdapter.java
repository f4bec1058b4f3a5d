package com.media.ui.base.adpter;

// SKELETON-GARLA
public class MultiItemTypeAdapter<T> {
}
