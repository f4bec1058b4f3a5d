package com.garlafen.ui.widget.headimage.data;

// SKELETON-GARLA
public class THeadImageMultiImageData {
}
