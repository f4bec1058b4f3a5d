// Stand-in for com.tencent.ocr.sdk.fragment.PreviewFrameCallback: the Tencent OCR SDK's preview frame reader; frames are not recognised in this build.
package com.tencent.ocr.sdk.fragment;

import android.hardware.Camera;


public class PreviewFrameCallback implements Camera.PreviewCallback {
    private final OcrDetectFragment fragment;

    public PreviewFrameCallback(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
