// Stand-in for com.cyranor.camera.model.GalleryType of the GL camera preview/filter library that no registry
// serves: what the camera screen captures.
package com.cyranor.camera.model;

public enum GalleryType {
    PICTURE,
    VIDEO_60S
}
