// Stand-in for com.tencent.ocr.sdk.fragment.OcrDetectFragment: the Tencent OCR SDK's scan screen state. No recognition runs in this build: a request ends as failed.
package com.tencent.ocr.sdk.fragment;

import android.hardware.Camera;
import android.util.Log;


public class OcrDetectFragment extends OcrBaseFragment {
    public Runnable timeoutTask;
    public String imageData;
    public Camera camera;
    public int cameraId;
    public int imageOrientation;
    public boolean cameraOpened;
    public int modeType;
    public boolean isAutoMode;

    public static void removeTimeout(OcrDetectFragment fragment, Runnable task) {
        if (fragment.getView() != null && task != null) {
            fragment.getView().removeCallbacks(task);
        }
    }

    public static void stopLoading(OcrDetectFragment fragment) {
    }

    public static void onRequestFailed(OcrDetectFragment fragment, String code, String message, String requestId) {
        Log.w("OcrDetectFragment", "ocr failed " + code + ": " + message);
    }

    public void initCameraParameters(Camera.Parameters parameters) {
        cameraOpened = true;
    }

    public void onCameraError(String message, String detail, Throwable error) {
        Log.e("OcrDetectFragment", message + " " + detail, error);
    }
}
