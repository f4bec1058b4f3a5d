/*
 * Opens and configures a device camera when the preview surface appears, starts the preview when
 * the surface changes, and stops and releases the camera when the surface goes away. Each callback
 * casts the stored fragment to OcrDetectFragment and writes the camera, its id, the image
 * orientation and the auto-mode flag straight into that fragment's fields, so the fragment and
 * this callback share all camera state. surfaceCreated has to run first, because surfaceChanged
 * starts nothing while the fragment's camera is null. Failures while opening or starting are
 * reported through the fragment's onCameraError, while failures during shutdown are only logged.
 */
package com.tencent.ocr.sdk.holder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.tencent.could.component.common.utils.LogUtils;
import com.tencent.ocr.sdk.common.CameraUtil2;
import com.tencent.ocr.sdk.fragment.OcrBaseFragment;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.fragment.PreviewFrameCallback;
import com.tencent.youtu.ytframework.framework.YtFSM;
import com.tencent.youtu.ytframework.framework.YtSDKKitFramework;

/**
 * The fragment passed in must really be an OcrDetectFragment, since every callback casts it to
 * that type and any other OcrBaseFragment fails with a ClassCastException.
 */
public class CameraPreviewCallback implements SurfaceHolder.Callback {
    /**
     * Tag for the three lifecycle log lines; the other messages log under the fixed tag
     * "OcrDetectFragment".
     */
    public static final String TAG = "a";
    /**
     * surfaceChanged dereferences this before anything else, so it must be non-null by the time
     * that callback arrives; nothing in this class assigns it.
     */
    public SurfaceHolder surfaceHolder;
    public OcrBaseFragment fragment;

    public CameraPreviewCallback(OcrBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.getInstance().logInfo(TAG, "surfaceCreated");
        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) this.fragment;
        try {
            // Cleared at the start of every open attempt; nothing in this method sets it back to
            // true.
            ocrDetectFragment.cameraOpened = false;
            int numberOfCameras = Camera.getNumberOfCameras();
            // With no camera only an error is logged, and control falls through to the null check
            // below, which reports "No available camera" if the fragment holds no camera.
            if (numberOfCameras < 1) {
                LogUtils.getInstance().logError("OcrDetectFragment", "no camera device found");
            } else if (numberOfCameras != 1) {
                // Use the first back-facing camera
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The loop stops at the first back-facing camera; if none exists the camera stays
                // unset and the null check below reports it.
                for (int id = 0; id < numberOfCameras; id++) {
                    Camera.getCameraInfo(id, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        ocrDetectFragment.camera = Camera.open(id);
                        ocrDetectFragment.cameraId = id;
                        // The rotation is mapped to an orientation code: 90 gives 7, 180 gives 3,
                        // 270 gives 5, and 0 or any other value gives 1.
                        int rotation = CameraUtil2.getCameraRotation(
                                ocrDetectFragment.getActivity().getApplicationContext(), ocrDetectFragment.cameraId);
                        if (rotation == 90) {
                            ocrDetectFragment.imageOrientation = 7;
                        } else if (rotation == 180) {
                            ocrDetectFragment.imageOrientation = 3;
                        } else if (rotation == 270) {
                            ocrDetectFragment.imageOrientation = 5;
                        } else {
                            ocrDetectFragment.imageOrientation = 1;
                        }
                        break;
                    }
                }
            } else {
                // With exactly one camera, id 0 is opened whatever way it faces, and
                // imageOrientation is left unchanged.
                LogUtils.getInstance().logInfo("OcrDetectFragment",
                        "\u53ea\u6709\u4e00\u4e2a\u53ef\u65cb\u8f6c\u6444\u50cf\u5934There is only one revolving camera.");
                ocrDetectFragment.camera = Camera.open(0);
                ocrDetectFragment.cameraId = 0;
            }
            if (ocrDetectFragment.camera != null) {
                // Mode 0 switches auto mode on; any other mode leaves isAutoMode as it was.
                if (ocrDetectFragment.modeType == 0) {
                    ocrDetectFragment.isAutoMode = true;
                }
                Camera.Parameters parameters = ocrDetectFragment.camera.getParameters();
                // Prefer the first supported 1920x1080 or 1280x720 preview size
                Camera.Size previewSize = null;
                // The first match in the device's list wins, so if it lists 1280x720 before
                // 1920x1080, the 720p size is used.
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if ((size.width == 1920 && size.height == 1080) || (size.width == 1280 && size.height == 720)) {
                        previewSize = size;
                        break;
                    }
                }
                if (previewSize == null) {
                    // Neither resolution is supported, so keep the camera's current preview size.
                    previewSize = parameters.getPreviewSize();
                }
                // The chosen size is handed to YtFSM before it is applied to the camera.
                YtFSM.getInstance().setCameraSupperSize(previewSize);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                ocrDetectFragment.camera.setParameters(parameters);
                ocrDetectFragment.initCameraParameters(parameters);
                // Any non-zero result counts as failure; the camera is left open and the method
                // returns without logging the finish message.
                if (CameraUtil2.setCameraDisplayOrientation(ocrDetectFragment.getActivity().getApplicationContext(),
                        ocrDetectFragment.camera, ocrDetectFragment.cameraId) != 0) {
                    ocrDetectFragment.onCameraError("Camera setting failed", "", null);
                    return;
                }
                LogUtils logger = LogUtils.getInstance();
                logger.logInfo(logger.defaultTag, "currentCamera init finish!");
                // Returning here skips the "No available camera" report below.
                return;
            }
            ocrDetectFragment.onCameraError("No available camera", "", null);
        } catch (Exception e) {
            // Any exception from opening or configuring lands here; concatenating with "" turns a
            // null message into the text "null".
            ocrDetectFragment.onCameraError("Open camera failed", "" + e.getMessage(), null);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.getInstance().logInfo(TAG, "surfaceChanged");
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) this.fragment;
        try {
            if (ocrDetectFragment.camera != null) {
                LogUtils.getInstance().logInfo("OcrDetectFragment", "start preview, is previewing");
                // A new PreviewFrameCallback replaces any earlier one on each surface change, and
                // it is installed before the display is attached and the preview started.
                ocrDetectFragment.camera.setPreviewCallback(new PreviewFrameCallback(ocrDetectFragment));
                ocrDetectFragment.camera.setPreviewDisplay(holder);
                ocrDetectFragment.camera.startPreview();
            }
        } catch (Exception e) {
            // Failures here are printed and reported to the fragment through onCameraError.
            e.printStackTrace();
            ocrDetectFragment.onCameraError("Start preview failed", "" + e.getMessage(), null);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.getInstance().logInfo(TAG, "surfaceDestroyed");
        // Unregistering first means no further surface callbacks reach this object.
        holder.removeCallback(this);
        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) this.fragment;
        // The framework is shut down before the camera is touched, even when no camera is open.
        YtSDKKitFramework.getInstance().deInit();
        Camera camera = ocrDetectFragment.camera;
        if (camera != null) {
            try {
                // A failure in this block is only logged, and release is still attempted in the
                // next block.
                camera.cancelAutoFocus();
                ocrDetectFragment.camera.stopPreview();
                ocrDetectFragment.camera.setPreviewCallback(null);
                LogUtils.getInstance().logInfo("OcrDetectFragment", "stop preview, not previewing");
            } catch (Exception e) {
                LogUtils.getInstance().logInfo("OcrDetectFragment", "Error setting camera preview: " + e.toString());
            }
            try {
                ocrDetectFragment.camera.release();
                ocrDetectFragment.camera = null;
            } catch (Exception e) {
                LogUtils.getInstance().logInfo("OcrDetectFragment", "Error setting camera preview: " + e.toString());
            } finally {
                // The reference is cleared even if release throws, so later code never sees a
                // released camera.
                ocrDetectFragment.camera = null;
            }
        }
    }
}
