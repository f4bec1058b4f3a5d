// Stand-in for com.cyranor.camera.camera.CaptureTab of the GL camera preview/filter library (OpenGL preview,
// filters, recording) that no registry serves: one tab of the camera screen, a label and its mode.
package com.cyranor.camera.camera;

public class CaptureTab {

    /** Tab types, as the camera screen reads them: 1 takes photos, 2 records video. */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;

    private final String name;
    private final int type;

    private CaptureTab(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public static CaptureTab takePhotoTab(String name) {
        return new CaptureTab(name, TYPE_PHOTO);
    }

    public static CaptureTab takeVideoTab(String name) {
        return new CaptureTab(name, TYPE_VIDEO);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
