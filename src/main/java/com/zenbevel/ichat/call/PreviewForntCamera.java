/*
 * Runs a front camera preview in the given surface view. Registering as the holder's callback ties
 * the camera to the surface: it is opened and started in surfaceCreated and stopped and let go in
 * surfaceDestroyed. mCamera is the only state, and release leaves it null, so a second release
 * does nothing.
 */
package com.zenbevel.ichat.call;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the front camera in a surface while a video call is being set up: the preview starts
 * when the surface is there and the camera is let go when it goes.
 */
@SuppressWarnings("deprecation")
public class PreviewForntCamera implements SurfaceHolder.Callback {
    private static final String TAG = "PreviewForntCamera";

    private Camera mCamera;

    public PreviewForntCamera(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Returns the index of the first front-facing camera. With no front camera it falls back to
     * camera 0, and to -1 when the device has no camera at all, which surfaceCreated takes as
     * nothing to show.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int id = frontCameraId();
        if (id < 0) {
            return;
        }
        try {
            mCamera = Camera.open(id);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera preview failed: " + e.getMessage());
            // A failure at any step of opening or starting frees the camera at once, so it is not
            // held open without a preview.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
                // already stopped
            }
            mCamera.release();
            mCamera = null;
        }
    }
}
