// Stand-in for com.cyranor.camera.presenter.CameraPreviewPresenter of the GL camera preview/filter library
// (OpenGL preview, filters, recording) that no registry serves. The renderer and the camera device are not
// rebuilt: the presenter keeps the state the camera screen sets and reads (surface, facing, flash, filter,
// compare, record length) and, where the screen waits for a capture, tells it that there is no camera.
package com.cyranor.camera.presenter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Log;

import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.fragment.CameraPreviewFragment;
import com.cyranor.filter.glfilter.color.bean.DynamicColor;

public class CameraPreviewPresenter {

    private static final String TAG = "CameraPreviewPresenter";
    private static final String NO_CAMERA = "No camera available";

    private final CameraPreviewFragment mFragment;
    private final CameraParam mCameraParam = CameraParam.getInstance();

    private Activity mActivity;
    private SurfaceTexture mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mRecording;
    private boolean mFlashOn;
    private boolean mShowCompare;
    private DynamicColor mDynamicColor;
    private int mRecordSeconds;

    public CameraPreviewPresenter(CameraPreviewFragment fragment) {
        mFragment = fragment;
    }

    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        // No camera is opened in this build, so none has a flash.
        mCameraParam.supportFlash = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
        stopRecordingState();
    }

    public void onStop() {
    }

    public void onDestroy() {
        stopRecordingState();
        mSurface = null;
    }

    public void onDetach() {
        mActivity = null;
    }

    /** The preview surface is ready: the library would open the camera on it; here there is none. */
    public void onSurfaceCreated(SurfaceTexture surface) {
        mSurface = surface;
        Log.w(TAG, "onSurfaceCreated: no camera in this build");
        mFragment.showToast(NO_CAMERA);
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /** The surface is released by the TextureView right after this, so nothing may draw to it again. */
    public void onSurfaceDestroyed() {
        mSurface = null;
    }

    public void switchCamera() {
        mCameraParam.backCamera = !mCameraParam.backCamera;
        mFlashOn = false;
    }

    public void setFlashLight(boolean on) {
        mFlashOn = on && mCameraParam.supportFlash;
    }

    /** true shows the picture without the filter. */
    public void showCompare(boolean compare) {
        mShowCompare = compare;
    }

    /** null removes the filter. */
    public void changeDynamicFilter(DynamicColor color) {
        mDynamicColor = color;
    }

    public void setRecordSeconds(int seconds) {
        mRecordSeconds = seconds;
    }

    public void takePicture() {
        mFragment.showToast(NO_CAMERA);
    }

    public void startRecord() {
        mFragment.showToast(NO_CAMERA);
    }

    public void stopRecord() {
        stopRecordingState();
    }

    public void cancelRecord() {
        stopRecordingState();
    }

    public boolean isRecording() {
        return mRecording;
    }

    private void stopRecordingState() {
        if (mRecording) {
            mRecording = false;
            mFragment.resetAllLayout();
        }
    }
}
