// Stand-in for SrsCameraView of the yasea RTMP streaming library (native encoder, not served by any registry): shows the camera's preview (android.hardware.Camera) in a SurfaceView;
// the chosen filter is kept (no GL filters are drawn).
package net.ossrs.yasea;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seu.magicfilter.utils.MagicFilterType;

public class SrsCameraView extends SurfaceView {

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int previewWidth;
    private int previewHeight;
    private MagicFilterType filter = MagicFilterType.NONE;

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public boolean setFilter(MagicFilterType type) {
        filter = type;
        return true;
    }

    int getCameraId() {
        return cameraId;
    }

    void setCameraId(int id) {
        cameraId = id;
    }

    /** Opens the camera and previews it here; false when there is no camera. */
    public boolean startCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.getNumberOfCameras() > cameraId ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        try {
            SurfaceHolder holder = getHolder();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            stopCamera();
            return false;
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
