package com.briribex.common.photocapture;

/**
 * Where the pictures come from: camera and album offered (default, all), camera only or album
 * only.
 */
public enum PhotoCaptureMode {
    PhotoCapture_Default,
    PhotoCapture_All,
    PhotoCapture_Camera,
    PhotoCapture_Album
}
