// Stand-in for com.cyranor.camera.camera.CameraParam of the GL camera preview/filter library that no registry
// serves: the one set of camera settings that the builder fills and the camera screen reads.
package com.cyranor.camera.camera;

import com.cyranor.camera.listener.OnPreviewCaptureListener;
import com.cyranor.camera.model.AspectRatio;
import com.cyranor.camera.model.GalleryType;

import java.util.List;

public class CameraParam {

    /** What the camera screen shows. */
    public static class UiConfig {
        /** The tabs to show; null or empty means video then photo. */
        public List<CaptureTab> captureTabs;
        /** Whether a capture is shown for confirmation before it is delivered. */
        public boolean needPreview = true;
    }

    private static final CameraParam INSTANCE = new CameraParam();

    public UiConfig uiConfig = new UiConfig();
    public GalleryType mGalleryType = GalleryType.PICTURE;
    public AspectRatio aspectRatio = AspectRatio.Ratio_16_9;
    public boolean backCamera = true;
    public boolean showFacePoints;
    public boolean showFps;
    /** Where the capture is written. */
    public String savePath;
    /** Whether the opened camera has a flash; false until a camera reports one. */
    public boolean supportFlash;
    /** Full screen brightness while the camera is shown. */
    public boolean luminousEnhancement;
    /** Window brightness 0-255, or -1 for the system setting. */
    public int brightness = -1;
    public OnPreviewCaptureListener captureListener;
    public Runnable cancelListener;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults, before a new capture is set up. */
    public void reset() {
        uiConfig = new UiConfig();
        mGalleryType = GalleryType.PICTURE;
        aspectRatio = AspectRatio.Ratio_16_9;
        backCamera = true;
        showFacePoints = false;
        showFps = false;
        savePath = null;
        supportFlash = false;
        luminousEnhancement = false;
        brightness = -1;
        captureListener = null;
        cancelListener = null;
    }
}
