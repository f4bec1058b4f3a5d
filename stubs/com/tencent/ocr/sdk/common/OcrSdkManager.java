// Stand-in for com.tencent.ocr.sdk.common.OcrSdkManager: the Tencent OCR SDK's holder of the current card kind and result listener.
package com.tencent.ocr.sdk.common;

public class OcrSdkManager {
    public OcrType ocrType;
    public ISDKKitResultListener resultListener;

    public static final class SdkCallbackHolder {
        public static final OcrSdkManager INSTANCE = new OcrSdkManager();
    }
}
