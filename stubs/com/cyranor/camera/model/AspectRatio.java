// Stand-in for com.cyranor.camera.model.AspectRatio of the GL camera preview/filter library that no registry
// serves: the preview's aspect ratio (long side to short side).
package com.cyranor.camera.model;

public enum AspectRatio {
    Ratio_16_9(16f / 9f);

    /** Long side over short side: the portrait preview is this many times as high as it is wide. */
    public final float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }
}
