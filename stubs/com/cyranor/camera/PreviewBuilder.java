// Stand-in for com.cyranor.camera.PreviewBuilder of the GL camera preview/filter library (OpenGL preview,
// filters, recording) that no registry serves. The settings go into CameraParam as in the library; the
// library's camera screen (its own activity around CameraPreviewFragment) and renderer are not part of this
// build, so startCapture tells the user that no camera is available and delivers no capture.
package com.cyranor.camera;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.camera.CaptureTab;
import com.cyranor.camera.listener.OnPreviewCaptureListener;
import com.cyranor.camera.model.AspectRatio;

import java.util.List;

public final class PreviewBuilder {

    private static final String TAG = "PreviewBuilder";

    private final PreviewEngine mEngine;
    private final CameraParam mCameraParam = CameraParam.getInstance();

    PreviewBuilder(PreviewEngine engine, AspectRatio ratio) {
        mEngine = engine;
        mCameraParam.reset();
        mCameraParam.aspectRatio = ratio;
    }

    public PreviewBuilder showFacePoints(boolean show) {
        mCameraParam.showFacePoints = show;
        return this;
    }

    public PreviewBuilder showFps(boolean show) {
        mCameraParam.showFps = show;
        return this;
    }

    public PreviewBuilder backCamera(boolean backCamera) {
        mCameraParam.backCamera = backCamera;
        return this;
    }

    public PreviewBuilder setSaveFile(String path) {
        mCameraParam.savePath = path;
        return this;
    }

    public PreviewBuilder setCaptureTabs(List<CaptureTab> tabs) {
        mCameraParam.uiConfig.captureTabs = tabs;
        return this;
    }

    /** Whether a capture is shown for confirmation before it reaches the listener. */
    public PreviewBuilder setPreviewCaptured(boolean preview) {
        mCameraParam.uiConfig.needPreview = preview;
        return this;
    }

    public PreviewBuilder setPreviewCaptureListener(OnPreviewCaptureListener listener) {
        mCameraParam.captureListener = listener;
        return this;
    }

    /** Opens the camera screen: here there is none, so the user is told and the listener is not called. */
    public void startCapture() {
        Activity activity = mEngine.getActivity();
        Log.w(TAG, "startCapture: no camera in this build");
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "No camera available", Toast.LENGTH_SHORT).show();
        }
    }
}
