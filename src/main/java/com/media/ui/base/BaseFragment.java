package com.media.ui.base;

// SKELETON-GARLA
public class BaseFragment {
}
