package com.garlafen.ui.widget.headimage.support;

// SKELETON-GARLA
public class TSynthesizedImageView {
}
