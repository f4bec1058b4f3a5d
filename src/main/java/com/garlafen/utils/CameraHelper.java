package com.garlafen.utils;

// SKELETON-GARLA
public class CameraHelper {
}
